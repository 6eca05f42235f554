package app.crawl;

import java.io.Serializable;

public class TaskService extends BaseRuleService implements Serializable {

    private static final long serialVersionUID = 1033054747291278188L;
    private AppContext context;

    public TaskService(AppContext context) {
        this.context = context;
    }

    public String queryJsonArray(Long userId, Long siteId) {
        return context.getServices().getTaskRuleManager().queryJsonArray(siteId);
    }

    public Long create(Long userId, Long siteId, String sources, String model, String rule, Integer parse) {
        model = model.trim().replaceAll("\\s+", " ");
        TaskRecord ruleRecord = new TaskRecord(null, sources, model, rule, siteId, parse);
        return context.getServices().getTaskRuleManager().create(ruleRecord);
    }

    public Boolean update(Long userId, Long recordId, String sources, String model, String rule, Integer parse) {
        model = model.trim().replaceAll("\\s+", " ");
        TaskRecord ruleRecord = new TaskRecord(recordId, sources, model, rule, null, parse);
        return context.getServices().getTaskRuleManager().update(ruleRecord);
    }

    public Boolean remove(Long userId, Long recordId) {
        return context.getServices().getTaskRuleManager().remove(recordId);
    }

    public Boolean resetScheduleCache(Long userId) {
        context.getServices().getTaskRuleManager().resetScheduleCache();
        return true;
    }

    public Boolean execute(Long userId, Long recordId, Long resultId) {
        return context.getServices().getTaskRuleManager().execute(recordId, resultId);
    }

    public Boolean startTask(Long userId, Long recordId) {
        return context.getServices().getTaskRuleManager().startTask(recordId);
    }

    public Boolean stopTask(Long userId, Long recordId) {
        return context.getServices().getTaskRuleManager().stopTask(recordId);
    }

    @Override
    protected AppContext getContext() {
        return context;
    }

}
