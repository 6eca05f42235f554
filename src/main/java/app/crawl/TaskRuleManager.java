package app.crawl;

import java.util.Date;

/**
 * The task rules of the sites (TaskRecord rows). The started ones are kept, the way the schedules are,
 * as ScheduleItems in the CacheService for the scheduler to run.
 */
public class TaskRuleManager extends AbstractCacheService {

	private static final String RUN = "run";

	private static final String STOP = "stop";

	private final AppContext context;

	public TaskRuleManager(AppContext context) {
		super(context.getCacheService());
		this.context = context;
	}

	@Override
	public String getServiceName() {
		return "TASK_RULE";
	}

	public String queryJsonArray(Long siteId) {
		return JsonUtil.toJson(context.getDataSession().query("select from " + TaskRecord.class.getName()
				+ " where siteId == p parameters Long p", siteId));
	}

	public Long create(TaskRecord record) {
		record.setStatus(STOP);
		context.getDataSession().save(record);
		return record.getId();
	}

	public Boolean update(TaskRecord record) {
		TaskRecord stored = context.getDataSession().getById(TaskRecord.class, record.getId());
		if (stored == null) {
			return false;
		}
		stored.setSources(record.getSources());
		stored.setModel(record.getModel());
		stored.setRule(record.getRule());
		stored.setParse(record.getParse());
		context.getDataSession().update(stored);
		schedule(stored);
		return true;
	}

	public Boolean remove(Long id) {
		if (context.getDataSession().getById(TaskRecord.class, id) == null) {
			return false;
		}
		context.getDataSession().deleteObject(TaskRecord.class, id);
		getCache().remove(buildKey(id));
		return true;
	}

	/**
	 * Puts the schedule items of the started task rules in the cache again, from their rows.
	 */
	public void resetScheduleCache() {
		for (Object record : context.getDataSession().query("select from " + TaskRecord.class.getName())) {
			getCache().remove(buildKey(((TaskRecord) record).getId()));
			schedule((TaskRecord) record);
		}
	}

	/**
	 * Runs a started task rule at the scheduler's next turn, for the result resultId.
	 */
	public Boolean execute(Long id, Long resultId) {
		ScheduleItem item = getCache().get(buildKey(id));
		if (item == null) {
			return false;
		}
		item.putParam("resultId", resultId);
		item.setNextRunDate(new Date());
		getCache().put(buildKey(id), item);
		return true;
	}

	/**
	 * Runs the started task rules that are due with the scheduler's tasks; a started rule that is not
	 * in the cache yet (after a restart) is put there first.
	 */
	public void runDue(BaseScheduler scheduler, Date now) {
		for (Object record : context.getDataSession().query("select from " + TaskRecord.class.getName()
				+ " where status == p parameters String p", RUN)) {
			String key = buildKey(((TaskRecord) record).getId());
			if (getCache().get(key) == null) {
				schedule((TaskRecord) record);
			}
			ScheduleItem item = getCache().get(key);
			if (scheduler.runIfDue(item, now)) {
				getCache().put(key, item);
			}
		}
	}

	public Boolean startTask(Long id) {
		return setStatus(id, RUN);
	}

	public Boolean stopTask(Long id) {
		return setStatus(id, STOP);
	}

	private Boolean setStatus(Long id, String status) {
		TaskRecord record = context.getDataSession().getById(TaskRecord.class, id);
		if (record == null) {
			return false;
		}
		record.setStatus(status);
		context.getDataSession().update(record);
		schedule(record);
		return true;
	}

	private void schedule(TaskRecord record) {
		String key = buildKey(record.getId());
		if (!RUN.equals(record.getStatus())) {
			getCache().remove(key);
			return;
		}
		ScheduleItem old = getCache().get(key);
		ScheduleItem item = new ScheduleItem();
		item.setId(record.getId());
		item.setTaskName(record.getRule());
		item.setScheduleTime(record.getModel());
		item.setStatus(RUN);
		item.setNextRunDate(old == null || !String.valueOf(record.getModel()).equals(old.getScheduleTime()) ? null : old.getNextRunDate());
		item.putParam("siteId", record.getSiteId());
		item.putParam("sources", record.getSources());
		item.putParam("parse", record.getParse());
		getCache().put(key, item);
	}
}
