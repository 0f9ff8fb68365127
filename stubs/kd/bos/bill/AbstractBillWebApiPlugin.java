// Stand-in for the host platform: the base of web API plug-ins.
package kd.bos.bill;

import kd.bos.bill.events.AICommandEvent;

public abstract class AbstractBillWebApiPlugin {

    public void doAICommand(AICommandEvent e) {
    }
}
