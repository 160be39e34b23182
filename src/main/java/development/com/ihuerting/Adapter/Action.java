package development.com.ihuerting.Adapter;

import android.text.format.DateUtils;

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
        // A null date is treated as the epoch, so it is due whatever the period.
        if (lastExecution == null) {
            lastExecution = new Date(0);
        }
        // Whole days since the last execution, truncated: 36 hours give 1. Due once they reach
        // the period.
        long nLastExecutionDay = (new Date().getTime() - lastExecution.getTime()) / DateUtils.DAY_IN_MILLIS;
        return nLastExecutionDay >= period;
    }
}
