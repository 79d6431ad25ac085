package com.quicksdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Stand-in for the channel SDK's billing service: it keeps the order and role it is handed and
 * answers unpaid, posted on the main looper, unless a test's own call sets another answer.
 */
public class Payment {
    public enum Answer { UNPAID, PAID, CANCELLED }

    private static final Payment INSTANCE = new Payment();

    private Answer answer = Answer.UNPAID;
    private OrderInfo order;
    private GameRoleInfo role;

    public static Payment getInstance() { return INSTANCE; }

    /** For a test's own call only. */
    public void setAnswer(Answer answer) { this.answer = answer; }

    /**
     * Shows no payment screen, unlike the SDK. The answer set when pay is called comes back
     * posted, and a success carries the order id prefixed SDK-.
     */
    public void pay(Activity activity, final OrderInfo order, GameRoleInfo role) {
        this.order = order;
        this.role = role;
        final Answer given = answer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String cpOrderID = order.getCpOrderID();
                if (given == Answer.PAID)
                    QuickSDK.getInstance().getPayNotifier().onSuccess("SDK-" + cpOrderID, cpOrderID, order.getExtrasParams());
                else if (given == Answer.CANCELLED)
                    QuickSDK.getInstance().getPayNotifier().onCancel(cpOrderID);
                else
                    QuickSDK.getInstance().getPayNotifier().onFailed(cpOrderID, "unpaid", order.getExtrasParams());
            }
        });
    }

    public OrderInfo getOrder() { return order; }
    public GameRoleInfo getRole() { return role; }
}
