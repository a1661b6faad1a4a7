/*
 * Sends game events to several analytics trackers. Role creation, custom events, level reports,
 * game entry and payments each call the matching method on the Facebook, AppsFlyer and Firebase
 * trackers, except payments, which go only to AppsFlyer. Level reports and payments also update
 * RoleStatsTracker. A single lazily created instance is shared, and setActivity keeps the given
 * context as an Activity.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;

/**
 * 支付管理类（单例模式）
 * 负责：支付流程追踪、等级统计、数据分析等
 */
public class PayManager {

    private volatile static PayManager sInstance = null;

    /**
     * The private constructor makes getInstance the only way to obtain an instance.
     */
    private PayManager() {}

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * instance, and the lock stops two threads from each creating one.
     */
    public static PayManager getInstance() {
        if (sInstance == null) {
            synchronized (PayManager.class) {
                if (sInstance == null) {
                    sInstance = new PayManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 设置Activity上下文
     */
    public void setActivity(Context context) {
        // The cast throws ClassCastException when the context is not an Activity, for example an
        // application context.
        this.activity = (Activity) context;
    }

    /**
     * 创建角色统计
     *
     * @param roleName  角色名
     * @param serverId  服务器ID
     * @param roleId    角色ID
     */
    public void trackCreateRole(String roleName, String serverId, String roleId) {
        // Facebook统计
        FacebookEvents.getInstance().trackRegistration(serverId, roleId);
        
        // AppsFlyer统计
        AppsFlyerTracker.getInstance().trackCreateRole(roleName, serverId, roleId);
        
        // Firebase统计
        FirebaseEvents.getInstance().trackCreate(serverId, roleId);
    }

    /**
     * 自定义事件统计
     *
     * @param roleName  角色名
     * @param category  事件类别
     * @param action    事件动作
     */
    public void trackCustomEvent(String roleName, String category, String action) {
        // Facebook统计
        FacebookEvents.getInstance().trackCustomEvent(category, action);
        
        // AppsFlyer统计
        AppsFlyerTracker.getInstance().trackEvent(roleName, category, action);
        
        // Firebase统计
        FirebaseEvents.getInstance().trackCustomEvent(category, action);
    }

    /**
     * 上报等级信息
     *
     * @param roleName      角色名
     * @param currentLevel  当前等级
     */
    public void reportLevel(String roleName, int currentLevel) {
        // Facebook统计
        FacebookEvents.getInstance().trackLevel(currentLevel);
        
        // AppsFlyer统计
        AppsFlyerTracker.getInstance().trackLevel(roleName, currentLevel);
        
        // Firebase统计
        FirebaseEvents.getInstance().trackLevelUp(currentLevel);
        
        // 角色统计
        RoleStatsTracker.getInstance().trackLevel(currentLevel);
    }

    /**
     * 进入游戏统计
     *
     * @param roleName  角色名
     * @param serverId  服务器ID
     * @param roleId    角色ID
     */
    public void trackEnterGame(String roleName, String serverId, String roleId) {
        // Facebook统计
        FacebookEvents.getInstance().trackLogin(serverId, roleId);
        
        // AppsFlyer统计
        AppsFlyerTracker.getInstance().trackServerSelected(roleName, serverId, roleId);
        
        // Firebase统计
        FirebaseEvents.getInstance().trackLogin(serverId, roleId);
    }

    /**
     * 记录支付信息
     *
     * @param roleName  角色名
     * @param money     支付金额
     * @param orderId   订单ID
     * @param currency  货币类型
     * @param itemName  商品名
     */
    public void recordPayment(String roleName, float money, String orderId, String currency, String itemName) {
        // AppsFlyer统计
        AppsFlyerTracker.getInstance().trackPurchase(roleName, money, orderId, currency, itemName);
        
        // 角色统计
        RoleStatsTracker.getInstance().trackRole(currency);
    }

    // Activity上下文
    private Activity activity;
}
