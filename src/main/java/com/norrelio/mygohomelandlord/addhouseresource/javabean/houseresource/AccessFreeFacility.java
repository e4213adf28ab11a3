/*
 * Holds one int per accessibility item of a listing, split by blank lines into general, bedroom,
 * bathroom, bathtub and mover groups. Each item has a plain getter and setter, and toString prints
 * every item. No method checks a value or links one field to another: each setter stores its
 * argument as given and each getter returns it. HouseResourceBean_Part2 keeps one instance in its
 * accessFreeFacility field and puts this toString text inside its own.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource;

/*
 * 无障碍设施
 * */
public class AccessFreeFacility {
    /**
     * Every field is a primitive int, so a new instance reports 0 for every item until a setter
     * runs. Nothing limits the range, so a negative or any other int is kept as given.
     */
    private int handicap_road;//无障碍通道
    private int handicap_door;//无障碍门
    private int no_ladder_incoming;//无障碍入口
    private int elevator;//电梯
    private int sunshine_road;//无阳光通道
    private int handicap_parking_lot;//轮椅停车位


    /**
     * The bedroom items start here. xl_door_bedroom and up_down_bed belong to the same group, and
     * toString prints all three right after handicap_parking_lot.
     */
    private int clean_road_bedroom;
    private int xl_door_bedroom;//宽敞的通道
    private int up_down_bed;//升降床


    /**
     * The bathroom items run from shower_hand to hand_shower_head. shower_chair here is a separate
     * field from shower_chair_bathtub below, so setting one leaves the other unchanged.
     */
    private int shower_hand;//淋浴无障碍扶手
    private int bathroom_hand;//洗手间无障碍扶手
    private int handicap_bathroom;//洗手间无障碍通道
    private int handicap_shower;//淋浴附近无障碍通道
    private int shower_chair;//淋浴椅
    private int hand_shower_head;//移动花洒

    //浴缸
    private int shower_chair_bathtub;//淋浴椅

    //搬运工服务
    private int move_mover;//搬运工服务
    /**
     * fixed_mover and move_mover_pool sit in the mover group next to move_mover, but each is an
     * independent field with its own getter and setter.
     */
    private int fixed_mover;

    private int move_mover_pool;

    public int getHandicap_road() {
        return handicap_road;
    }

    /**
     * The setters store the value with no check and no side effect, so when a setter is called
     * twice only the last value is kept.
     */
    public void setHandicap_road(int handicap_road) {
        this.handicap_road = handicap_road;
    }

    public int getHandicap_door() {
        return handicap_door;
    }

    public void setHandicap_door(int handicap_door) {
        this.handicap_door = handicap_door;
    }

    public int getNo_ladder_incoming() {
        return no_ladder_incoming;
    }

    public void setNo_ladder_incoming(int no_ladder_incoming) {
        this.no_ladder_incoming = no_ladder_incoming;
    }

    public int getElevator() {
        return elevator;
    }

    public void setElevator(int elevator) {
        this.elevator = elevator;
    }

    public int getSunshine_road() {
        return sunshine_road;
    }

    public void setSunshine_road(int sunshine_road) {
        this.sunshine_road = sunshine_road;
    }

    public int getHandicap_parking_lot() {
        return handicap_parking_lot;
    }

    public void setHandicap_parking_lot(int handicap_parking_lot) {
        this.handicap_parking_lot = handicap_parking_lot;
    }

    public int getClean_road_bedroom() {
        return clean_road_bedroom;
    }

    public void setClean_road_bedroom(int clean_road_bedroom) {
        this.clean_road_bedroom = clean_road_bedroom;
    }

    public int getXl_door_bedroom() {
        return xl_door_bedroom;
    }

    public void setXl_door_bedroom(int xl_door_bedroom) {
        this.xl_door_bedroom = xl_door_bedroom;
    }

    public int getUp_down_bed() {
        return up_down_bed;
    }

    public void setUp_down_bed(int up_down_bed) {
        this.up_down_bed = up_down_bed;
    }

    public int getShower_hand() {
        return shower_hand;
    }

    public void setShower_hand(int shower_hand) {
        this.shower_hand = shower_hand;
    }

    public int getBathroom_hand() {
        return bathroom_hand;
    }

    public void setBathroom_hand(int bathroom_hand) {
        this.bathroom_hand = bathroom_hand;
    }

    public int getHandicap_bathroom() {
        return handicap_bathroom;
    }

    public void setHandicap_bathroom(int handicap_bathroom) {
        this.handicap_bathroom = handicap_bathroom;
    }

    public int getHandicap_shower() {
        return handicap_shower;
    }

    public void setHandicap_shower(int handicap_shower) {
        this.handicap_shower = handicap_shower;
    }

    public int getShower_chair() {
        return shower_chair;
    }

    public void setShower_chair(int shower_chair) {
        this.shower_chair = shower_chair;
    }

    public int getHand_shower_head() {
        return hand_shower_head;
    }

    public void setHand_shower_head(int hand_shower_head) {
        this.hand_shower_head = hand_shower_head;
    }

    public int getShower_chair_bathtub() {
        return shower_chair_bathtub;
    }

    public void setShower_chair_bathtub(int shower_chair_bathtub) {
        this.shower_chair_bathtub = shower_chair_bathtub;
    }

    public int getMove_mover() {
        return move_mover;
    }

    public void setMove_mover(int move_mover) {
        this.move_mover = move_mover;
    }

    public int getFixed_mover() {
        return fixed_mover;
    }

    public void setFixed_mover(int fixed_mover) {
        this.fixed_mover = fixed_mover;
    }

    public int getMove_mover_pool() {
        return move_mover_pool;
    }

    public void setMove_mover_pool(int move_mover_pool) {
        this.move_mover_pool = move_mover_pool;
    }

    /**
     * toString prints all nineteen fields in declaration order as name=value with no quotes. For
     * example, an instance with only elevator set to 1 reads handicap_road=0, handicap_door=0,
     * no_ladder_incoming=0, elevator=1, and zeros for every field after that.
     */
    @Override
    public String toString() {
        return "AccessFreeFacility{" +
                "handicap_road=" + handicap_road +
                ", handicap_door=" + handicap_door +
                ", no_ladder_incoming=" + no_ladder_incoming +
                ", elevator=" + elevator +
                ", sunshine_road=" + sunshine_road +
                ", handicap_parking_lot=" + handicap_parking_lot +
                ", clean_road_bedroom=" + clean_road_bedroom +
                ", xl_door_bedroom=" + xl_door_bedroom +
                ", up_down_bed=" + up_down_bed +
                ", shower_hand=" + shower_hand +
                ", bathroom_hand=" + bathroom_hand +
                ", handicap_bathroom=" + handicap_bathroom +
                ", handicap_shower=" + handicap_shower +
                ", shower_chair=" + shower_chair +
                ", hand_shower_head=" + hand_shower_head +
                ", shower_chair_bathtub=" + shower_chair_bathtub +
                ", move_mover=" + move_mover +
                ", fixed_mover=" + fixed_mover +
                ", move_mover_pool=" + move_mover_pool +
                '}';
    }
}
