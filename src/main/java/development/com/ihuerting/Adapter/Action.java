package development.com.ihuerting.Adapter;

import development.com.ihuerting.DataModel.DataModel;

import java.util.Date;

class Action {
    public String actionExplanation;
    public String actionName;
    public int id;
    public String imageName;

    public Action() {
        this.actionName = null;
        this.actionExplanation = null;
        this.imageName = null;
        this.id = 0;
    }

    /**
     * Only the day count of lastExecution and period matter; the action argument is not read.
     */
    public boolean isForToday(Date lastExecution, DataModel.ActionType action, int period) {
        // A null date is treated as the epoch, so day zero, which is below any positive period.
        if (lastExecution == null) {
            lastExecution = new Date(0);
        }
        // Days since the epoch
        long nLastExecutionDay = lastExecution.getTime() / 86400000;
        // Compares whole days since the epoch with period, so 86400000 ms (one day) gives day 1,
        // true when period is 2 or more.
        return nLastExecutionDay < period;
    }
}
