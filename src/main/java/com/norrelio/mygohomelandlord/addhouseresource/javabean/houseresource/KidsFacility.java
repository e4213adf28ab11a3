/*
 * Holds fifteen int values for child-related items of a listing. Each has a plain getter and
 * setter with no checks, and toString prints all of them. HouseResourceBean_Part2 keeps one
 * instance in its kidsFacility field and puts this text inside its own toString.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource;

public class KidsFacility {
    /**
     * Every field is a primitive int, so an instance reports 0 for every item until a setter runs,
     * and any int value is kept as given.
     */
    private int baby_bath;//婴儿洗澡盆
    private int baby_monitor;//婴儿监控器
    private int temporary_babysitter;//临时保姆服务

    private int diaper_table;//尿布台
    private int toy;//玩具

    /**
     * The fields come in blank-line groups of up to three. The grouping only affects layout: no
     * code reads or writes a group as a unit, and toString lists the fields straight through.
     */
    private int children_tableware;//幼儿餐具
    private int fireplace_fence;//防火设备围栏
    private int gameboy;//游戏机

    private int children_high_chair;//幼儿高脚椅
    private int socket_cover;//插座盖
    private int game_bed;//游戏床

    private int curtain;//窗边窗帘
    private int baby_safe_door;//防儿童开锁的房门
    private int safe_desk_leg;//有防护缓冲桌角

    /**
     * fence is a separate field from fireplace_fence above, so setting one leaves the other as it
     * was.
     */
    private int fence;//篱笆

    public int getBaby_bath() {
        return baby_bath;
    }

    public void setBaby_bath(int baby_bath) {
        this.baby_bath = baby_bath;
    }

    public int getBaby_monitor() {
        return baby_monitor;
    }

    public void setBaby_monitor(int baby_monitor) {
        this.baby_monitor = baby_monitor;
    }

    public int getTemporary_babysitter() {
        return temporary_babysitter;
    }

    public void setTemporary_babysitter(int temporary_babysitter) {
        this.temporary_babysitter = temporary_babysitter;
    }

    public int getDiaper_table() {
        return diaper_table;
    }

    public void setDiaper_table(int diaper_table) {
        this.diaper_table = diaper_table;
    }

    public int getToy() {
        return toy;
    }

    public void setToy(int toy) {
        this.toy = toy;
    }

    public int getChildren_tableware() {
        return children_tableware;
    }

    public void setChildren_tableware(int children_tableware) {
        this.children_tableware = children_tableware;
    }

    public int getFireplace_fence() {
        return fireplace_fence;
    }

    public void setFireplace_fence(int fireplace_fence) {
        this.fireplace_fence = fireplace_fence;
    }

    public int getGameboy() {
        return gameboy;
    }

    public void setGameboy(int gameboy) {
        this.gameboy = gameboy;
    }

    public int getChildren_high_chair() {
        return children_high_chair;
    }

    public void setChildren_high_chair(int children_high_chair) {
        this.children_high_chair = children_high_chair;
    }

    public int getSocket_cover() {
        return socket_cover;
    }

    public void setSocket_cover(int socket_cover) {
        this.socket_cover = socket_cover;
    }

    public int getGame_bed() {
        return game_bed;
    }

    public void setGame_bed(int game_bed) {
        this.game_bed = game_bed;
    }

    public int getCurtain() {
        return curtain;
    }

    public void setCurtain(int curtain) {
        this.curtain = curtain;
    }

    public int getBaby_safe_door() {
        return baby_safe_door;
    }

    public void setBaby_safe_door(int baby_safe_door) {
        this.baby_safe_door = baby_safe_door;
    }

    public int getSafe_desk_leg() {
        return safe_desk_leg;
    }

    public void setSafe_desk_leg(int safe_desk_leg) {
        this.safe_desk_leg = safe_desk_leg;
    }

    public int getFence() {
        return fence;
    }

    public void setFence(int fence) {
        this.fence = fence;
    }

    /**
     * toString prints the fields in declaration order without quotes. For example, a new instance
     * after setToy(2) reads baby_bath=0, baby_monitor=0, temporary_babysitter=0, diaper_table=0,
     * toy=2, and zeros for every field after that.
     */
    @Override
    public String toString() {
        return "KidsFacility{" +
                "baby_bath=" + baby_bath +
                ", baby_monitor=" + baby_monitor +
                ", temporary_babysitter=" + temporary_babysitter +
                ", diaper_table=" + diaper_table +
                ", toy=" + toy +
                ", children_tableware=" + children_tableware +
                ", fireplace_fence=" + fireplace_fence +
                ", gameboy=" + gameboy +
                ", children_high_chair=" + children_high_chair +
                ", socket_cover=" + socket_cover +
                ", game_bed=" + game_bed +
                ", curtain=" + curtain +
                ", baby_safe_door=" + baby_safe_door +
                ", safe_desk_leg=" + safe_desk_leg +
                ", fence=" + fence +
                '}';
    }
}
