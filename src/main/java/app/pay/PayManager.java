package app.pay;

import android.app.Activity;
import android.content.Context;

/**
 * 支付管理类（单例模式）
 * 负责：支付流程追踪、等级统计、数据分析等
 */
public class PayManager {

    private volatile static PayManager sInstance = null;

    private PayManager() {}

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
        this.activity = (Activity) context;
    }

    /**
     * 开始支付流程追踪
     *
     * @param gameId    游戏ID
     * @param playerId  玩家ID
     * @param serverId  服务器ID
     */
    public void startPay(String gameId, String playerId, String serverId) {
        // Facebook统计
        FacebookEvents.getInstance().trackRegistration(playerId, serverId);
        
        // AppsFlyer统计
        AppsFlyerTracker.getInstance().trackInput(gameId, playerId, serverId);
        
        // Firebase统计
        FirebaseEvents.getInstance().trackCreate(playerId, serverId);
    }

    /**
     * 完成支付流程追踪
     *
     * @param gameId    游戏ID
     * @param playerId  玩家ID
     * @param serverId  服务器ID
     */
    public void finishPay(String gameId, String playerId, String serverId) {
        // Facebook统计
        FacebookEvents.getInstance().trackCustomEvent(playerId, serverId);
        
        // AppsFlyer统计
        AppsFlyerTracker.getInstance().trackEvent2(gameId, playerId, serverId);
        
        // Firebase统计
        FirebaseEvents.getInstance().trackCustomEvent(playerId, serverId);
    }

    /**
     * 上报等级信息
     *
     * @param gameId        游戏ID
     * @param currentLevel  当前等级
     */
    public void reportCode(String gameId, int currentLevel) {
        // Facebook统计
        FacebookEvents.getInstance().trackLevel(currentLevel);
        
        // AppsFlyer统计
        AppsFlyerTracker.getInstance().trackLevel(gameId, currentLevel);
        
        // Firebase统计
        FirebaseEvents.getInstance().trackLevelUp(currentLevel);
        
        // 角色统计
        RoleStatsTracker.getInstance().trackLevel(currentLevel);
    }

    /**
     * 取消支付追踪
     *
     * @param gameId    游戏ID
     * @param playerId  玩家ID
     * @param serverId  服务器ID
     */
    public void cancelPay(String gameId, String playerId, String serverId) {
        // Facebook统计
        FacebookEvents.getInstance().trackLogin(playerId, serverId);
        
        // AppsFlyer统计
        AppsFlyerTracker.getInstance().trackServerSelected(gameId, playerId, serverId);
        
        // Firebase统计
        FirebaseEvents.getInstance().trackLogin(playerId, serverId);
    }

    /**
     * 记录支付信息
     *
     * @param gameId    游戏ID
     * @param money     支付金额
     * @param playerId  玩家ID
     * @param serverId  服务器ID
     * @param currency  货币类型
     */
    public void recordPayment(String gameId, float money, String playerId, String serverId, String currency) {
        // AppsFlyer统计
        AppsFlyerTracker.getInstance().trackPurchase(gameId, money, playerId, serverId, currency);
        
        // 角色统计
        RoleStatsTracker.getInstance().trackRole(serverId);
    }

    // Activity上下文
    private Activity activity;
}
