/*
 * Process-wide scheduler built on BaseScheduler and created once through double-checked
 * getInstance. Construction registers the fixed system tasks with their schedules from
 * CrawlConfig, then schedules any stored schedule ids. Each runDue reloads the stored schedules
 * before the base scheduler and the task rule manager run what is due. Schedule items are saved to
 * and found in the schedule cache service.
 */
package app.crawl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TaskScheduler2
        extends BaseScheduler {
    /**
     * volatile so that a thread passing the unlocked null check sees a fully built instance.
     */
    private static volatile TaskScheduler2 instance;
    private AppContext context;

    private TaskScheduler2(ServiceContext serviceContext) {
        this.context = (AppContext) serviceContext;
        // initTasks runs on every construction, including the one reset performs.
        initTasks(this.context);
    }

    /**
     * The argument is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static TaskScheduler2 getInstance(ServiceContext serviceContext) {
        if (instance == null) {
            synchronized (TaskScheduler2.class) {
                if (instance == null) {
                    instance = new TaskScheduler2(serviceContext);
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the shared instance with a new one built from this context, which runs initTasks
     * again; code that still holds the old reference keeps the old object.
     */
    public void reset() {
        instance = new TaskScheduler2(this.context);
    }

    @Override
    protected void initTasks(ServiceContext serviceContext) {
        AppContext appContext = (AppContext) serviceContext;
        CrawlConfig crawlConfig = appContext.getCrawlConfig();
        // Each of the ten task types is registered with its own schedule from the crawl config.
        registerTask(TaskType.CRAWL, crawlConfig.getCrawlSchedule());
        registerTask(TaskType.DEPOLY, crawlConfig.getDeploySchedule());
        registerTask(TaskType.REMOVE_DATA, crawlConfig.getRemoveDataSchedule());
        registerTask(TaskType.UPDATE_URL, crawlConfig.getUpdateUrlSchedule());
        registerTask(TaskType.PERSISTENT_CACHE, crawlConfig.getPersistentCacheSchedule());
        registerTask(TaskType.RETRY_DEPOLY, crawlConfig.getRetryDeploySchedule());
        registerTask(TaskType.STATISTIC_INFO, crawlConfig.getStatisticSchedule());
        registerTask(TaskType.EVERY_MINS_TASK, crawlConfig.getEveryMinsSchedule());
        registerTask(TaskType.SPIDER_CHECK_FREE, crawlConfig.getSpiderCheckFreeSchedule());
        registerTask(TaskType.SPIDER_RESET, crawlConfig.getSpiderResetSchedule());
        List scheduleIds = new ArrayList<>();
        appContext.getScheduleService().collectTaskIds(scheduleIds);
        // scheduleTasks is called here only when ids were found, whereas runDue calls it even with
        // an empty list.
        if (!scheduleIds.isEmpty()) scheduleTasks(scheduleIds);
    }

    /**
     * Takes the schedules anew at each check, so that saved, changed and deleted ones take effect,
     * then runs the due schedules and the due started task rules.
     */
    @Override
    public void runDue(Date now) {
        List<Long> scheduleIds = new ArrayList<Long>();
        // The reload must come before the ids are collected so that saved, changed and deleted
        // schedules are reflected in this run.
        this.context.getScheduleService().reloadSchedules();
        this.context.getScheduleService().collectTaskIds(scheduleIds);
        scheduleTasks(scheduleIds);
        // The base scheduler runs only after the fresh ids have been scheduled.
        super.runDue(now);
        this.context.getServices().getTaskRuleManager().runDue(this, now);
    }

    @Override
    protected TimeZone getTimeZone() {
        return this.context.getSystemConfig().getTimeZone();
    }

    @Override
    protected void saveSchedule(ScheduleItem scheduleItem) {
        this.context.getServices().getScheduleCacheService().put(scheduleItem);
    }

    @Override
    protected ScheduleItem findSchedule(Long id) {
        // Returns null after logging a warning when the id is not in the schedule cache.
        ScheduleItem scheduleItem = null;
        if (this.context.getServices().getScheduleCacheService().isCached(id)) {
            scheduleItem = this.context.getServices().getScheduleCacheService().get(id);
        } else {
            AppLogger.warn("Schedule[id=" + id + "] not found.");
        }
        return scheduleItem;
    }
}
