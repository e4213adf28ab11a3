/*
 * Holds a listing's check-out and cancellation settings: a policy level, three on/off switches
 * with their numbers, and free policy text. The numbers start at fixed defaults: level 1, notify,
 * penalty amount and key price 0, return value 2, and empty text. Switches and numbers are set
 * separately, so a number keeps its value while its switch is off.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean;

//房源类 签出规则 实体类
public class CheckoutPolicyBean {
    //   取消政策
    private int policyLevel = 1;

    //   合同终止+提前签出后几小时 拍照并且通知房东
    private boolean bTerminationOfContract;
    /**
     * The number tied to the contract-termination switch; it stays 0 until set.
     */
    private int notify = 0;

    //   罚金
    private int amount = 0;

    //     赔偿价格：钥匙
    private boolean bLossOfDamages;
    /**
     * Paired with the bLossOfDamages switch and starts at 0; the capital K means the setter needs
     * no this qualifier.
     */
    private int KeyPrice = 0;

    //   归还房屋时间
    private boolean bHouseReturn;
    //默认2
    private int houseReturn = 2;

    //     自定义政策
    private String customPolicy = "";

    public int getPolicyLevel() {
        return policyLevel;
    }

    public void setPolicyLevel(int policyLevel) {
        this.policyLevel = policyLevel;
    }

    public boolean isbTerminationOfContract() {
        return bTerminationOfContract;
    }

    public void setbTerminationOfContract(boolean bTerminationOfContract) {
        this.bTerminationOfContract = bTerminationOfContract;
    }

    public boolean isbLossOfDamages() {
        return bLossOfDamages;
    }

    public void setbLossOfDamages(boolean bLossOfDamages) {
        this.bLossOfDamages = bLossOfDamages;
    }

    public boolean isbHouseReturn() {
        return bHouseReturn;
    }

    public void setbHouseReturn(boolean bHouseReturn) {
        this.bHouseReturn = bHouseReturn;
    }

    public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getKeyPrice() {
        return KeyPrice;
    }

    public void setKeyPrice(int keyPrice) {
        KeyPrice = keyPrice;
    }

    public int getHouseReturn() {
        return houseReturn;
    }

    /**
     * No range check is done: any int, including 0 or a negative one, replaces the default 2 as
     * given.
     */
    public void setHouseReturn(int houseReturn) {
        this.houseReturn = houseReturn;
    }

    public String getCustomPolicy() {
        return customPolicy;
    }

    public void setCustomPolicy(String customPolicy) {
        this.customPolicy = customPolicy;
    }
}
