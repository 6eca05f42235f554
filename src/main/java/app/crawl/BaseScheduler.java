package app.crawl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the registered task of each schedule when it is due. Schedule times read "every N minutes",
 * "every Day HH:mm" or "yyyy-MM-dd HH:mm", in the scheduler's time zone.
 */
public abstract class BaseScheduler {

	private static final Pattern TIMES = Pattern.compile("every (\\d+) minutes|every Day (\\d+):(\\d+)|(\\d{4})-(\\d\\d)-(\\d\\d) (\\d\\d):(\\d\\d)");

	private final Map<String, Consumer<ScheduleItem>> tasks = new HashMap<String, Consumer<ScheduleItem>>();

	private volatile List<Long> scheduleIds = new ArrayList<Long>();

	private ScheduledExecutorService executor;

	protected abstract void initTasks(ServiceContext serviceContext);

	protected abstract TimeZone getTimeZone();

	protected abstract void saveSchedule(ScheduleItem scheduleItem);

	protected abstract ScheduleItem findSchedule(Long id);

	protected void registerTask(TaskType type, Consumer<ScheduleItem> task) {
		if (task != null) {
			tasks.put(type.name(), task);
		}
	}

	/**
	 * Hands over the ids of the schedules to run from now on.
	 */
	protected void scheduleTasks(List<Long> ids) {
		scheduleIds = new ArrayList<Long>(ids);
	}

	public synchronized void start() {
		if (executor == null) {
			executor = Executors.newSingleThreadScheduledExecutor();
			executor.scheduleWithFixedDelay(new Runnable() {
				public void run() {
					runDue(new Date());
				}
			}, 0, 30, TimeUnit.SECONDS);
		}
	}

	public synchronized void shutdown() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	/**
	 * Runs the schedules due at the time; a schedule seen for the first time gets its first run date.
	 */
	public void runDue(Date now) {
		for (Long id : scheduleIds) {
			ScheduleItem item = findSchedule(id);
			if (item != null && runIfDue(item, now)) {
				saveSchedule(item);
			}
		}
	}

	/**
	 * Runs the item's task if it is due and sets its next run date.
	 *
	 * @return false when the item is stopped, has no task or is not due yet
	 */
	public boolean runIfDue(ScheduleItem item, Date now) {
		Consumer<ScheduleItem> task = tasks.get(item.getTaskName());
		if ("stop".equals(item.getStatus()) || task == null) {
			return false;
		}
		if (item.getNextRunDate() != null && !now.before(item.getNextRunDate())) {
			try {
				task.accept(item);
			} catch (Exception e) {
				ErrorLogger.logError(e);
			}
		} else if (item.getNextRunDate() != null) {
			return false;
		}
		item.setNextRunDate(nextRunDate(item.getScheduleTime(), now));
		return true;
	}

	/**
	 * @return the first run time after the given one, or null when a dated schedule is past
	 */
	public Date nextRunDate(String scheduleTime, Date after) {
		Matcher m = TIMES.matcher(scheduleTime);
		if (!m.matches()) {
			return null;
		}
		Calendar cal = Calendar.getInstance(getTimeZone());
		cal.setTime(after);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		if (m.group(1) != null) {
			cal.add(Calendar.MINUTE, Integer.parseInt(m.group(1)));
			return cal.getTime();
		}
		if (m.group(2) != null) {
			cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
			cal.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
			if (!cal.getTime().after(after)) {
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}
			return cal.getTime();
		}
		cal.set(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)) - 1, Integer.parseInt(m.group(6)),
				Integer.parseInt(m.group(7)), Integer.parseInt(m.group(8)));
		return cal.getTime().after(after) ? cal.getTime() : null;
	}
}
