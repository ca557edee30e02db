package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the channel's game SDK (a sign-in and billing service, not rebuilt here). Each call
 * answers at once with the event the SDK would send, delivered to the @Subscribe(event = N)
 * methods of the registered receivers: init 1, login 4 with a new sid, logout 13, exit 15, pay 8
 * (the user left unpaid) unless a test's own call to setCreatesOrder lets it create the order (7).
 * Calls keep what they got. A test may deliver any other event, such as 2, 5, 14 or 16.
 */
public class UCGameSdk {
    private static final UCGameSdk sDefault = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<SDKEventReceiver>();
    private boolean createsOrder = false;
    public SDKParams lastPayParams;
    public SDKParams lastRoleData;

    public static UCGameSdk defaultSdk() {
        return sDefault;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Only a test's own call sets this: with it, pay creates the order instead of leaving unpaid. */
    public void setCreatesOrder(boolean createsOrder) {
        this.createsOrder = createsOrder;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        deliver(1);
    }

    public void login(Activity activity, SDKParams params) {
        deliver(4, UUID.randomUUID().toString());
    }

    public void logout(Activity activity, SDKParams params) {
        deliver(13);
    }

    public void exit(Activity activity, SDKParams params) {
        deliver(15, "exit");
    }

    public void pay(Activity activity, SDKParams params) {
        lastPayParams = params;
        OrderInfo order = new OrderInfo(UUID.randomUUID().toString());
        deliver(createsOrder ? 7 : 8, order);
    }

    public void submitRoleData(Activity activity, SDKParams params) {
        lastRoleData = params;
    }

    /** Calls every registered receiver's method that subscribes to the event, with these arguments. */
    public void deliver(int event, Object... args) {
        for (SDKEventReceiver receiver : receivers) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && subscribe.event() == event) {
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver, args);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
