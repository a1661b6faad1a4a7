/*
 * Holds payment order data: order id, product id, time, user name, description, signature, amount
 * and game name. Only orderId and productId have getters and setters. toString prints all eight
 * fields, showing null for unset strings and 0.0 for payMoney.
 */
package app.pay.model;

/**
 * 支付数据实体类
 * 存储订单信息、玩家数据等
 */
public class PayBean {

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    // 订单ID
    private String orderId;

    // 产品ID
    private String productId;

    // 时间戳
    private String time;

    // 用户名
    private String userName;

    // 描述
    private String des;

    // 签名
    private String sign;

    // 支付金额
    private double payMoney;

    // 游戏名称
    private String gameName;

    /**
     * With only orderId A1 and productId P1 set, the text starts
     * MVPPayBean{orderId='A1'productId='P1', time='null', and there is no comma between the first
     * two entries.
     */
    @Override
    public String toString() {
        return "MVPPayBean{" +
                "orderId='" + orderId + '\'' +
                "productId='" + productId + "', " +
                "time='" + time + '\'' +
                ", userName='" + userName + '\'' +
                ", des='" + des + '\'' +
                ", sign='" + sign + '\'' +
                ", payMoney=" + payMoney +
                ", gameName='" + gameName + '\'' +
                '}';
    }
}
