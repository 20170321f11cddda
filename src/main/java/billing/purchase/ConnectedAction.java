/*
 * Work queued by BillingManager to run once a billing setup succeeds.
 */
package billing.purchase;

/**
 * 连接成功动作
 */
public interface ConnectedAction {
    void execute();
}
