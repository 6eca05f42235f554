/*
 * Exposes task rule operations as a serializable service. Each call is forwarded to the task rule
 * manager taken from the application context's services, and the model text is normalized before a
 * record is created or updated.
 */
package app.crawl;

import java.io.Serializable;

public class TaskService extends BaseRuleService implements Serializable {

    private static final long serialVersionUID = 1033054747291278188L;
    private AppContext config;

    public TaskService(AppContext config) {
        this.config = config;
    }

    public String queryJsonArray(Long userId, Long siteId) {
        return config.getServices().getTaskRuleManager().queryJsonArray(siteId);
    }

    public Long create(Long userId, Long siteId, String sources, String model, String rule, Integer parse) {
        // Trims the model and collapses each run of whitespace to one space, so "  a    b  " is
        // stored as "a b". A null model throws here.
        model = model.trim().replaceAll("\\s+", " ");
        TaskRecord ruleRecord = new TaskRecord(null, sources, model, rule, siteId, parse);
        return config.getServices().getTaskRuleManager().create(ruleRecord);
    }

    public Boolean update(Long userId, Long recordId, String sources, String model, String rule, Integer parse) {
        model = model.trim().replaceAll("\\s+", " ");
        // Update builds the record with the given id and a null site id, whereas create passes a
        // null id together with the site id.
        TaskRecord ruleRecord = new TaskRecord(recordId, sources, model, rule, null, parse);
        return config.getServices().getTaskRuleManager().update(ruleRecord);
    }

    public Boolean remove(Long userId, Long recordId) {
        return config.getServices().getTaskRuleManager().remove(recordId);
    }

    public Boolean resetScheduleCache(Long userId) {
        config.getServices().getTaskRuleManager().resetScheduleCache();
        // Always returns true; a failed reset shows up only as an exception.
        return true;
    }

    public Boolean execute(Long userId, Long recordId, Long resultId) {
        return config.getServices().getTaskRuleManager().execute(recordId, resultId);
    }

    public Boolean startTask(Long userId, Long recordId) {
        return config.getServices().getTaskRuleManager().startTask(recordId);
    }

    public Boolean stopTask(Long userId, Long recordId) {
        return config.getServices().getTaskRuleManager().stopTask(recordId);
    }

    @Override
    protected AppContext getContext() {
        return config;
    }

}
