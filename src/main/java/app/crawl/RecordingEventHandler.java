/*
 * Deletes a log's tasks through the record set of its context, which must be an AppContext or the
 * cast throws.
 */
package app.crawl;

public class RecordingEventHandler extends QueueTaskStore {
    private AppContext owner;

    public RecordingEventHandler(ServiceContext recordingServiceContext) {
	super(recordingServiceContext);
	this.owner = (AppContext) recordingServiceContext;
    }

    @Override
    public void deleteTasks(Long logId) {
	owner.getRecordSet().deleteTasks(logId);
    }
}
