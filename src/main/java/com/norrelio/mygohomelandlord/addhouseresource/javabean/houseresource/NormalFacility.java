/*
 * Holds one int per in-home facility of a house listing, covering furniture, appliances, network,
 * kitchen and bath items, each read and written through its own getter and setter with no logic
 * between them. The fields are primitive ints, so a new instance starts with every item at 0 and
 * no item can ever be null. Setters store any int unchanged, so this class enforces no range, sign
 * or meaning for a value. toString renders every field under its snake_case name.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource;

/**
 * Has only the implicit no-argument constructor, so an instance is made with new NormalFacility()
 * and then filled field by field through the setters.
 */
public class NormalFacility {
    /**
     * Thirty-three item fields follow, each holding an int whose meaning this class does not fix.
     * toString lists them by hand in this same order, so a new item needs a field, an accessor
     * pair and a new toString line.
     */
    private int sofa;
    private int desk;
    private int chair;
    private int closet;
    private int bed;
    private int tv;
    private int number_four;
    /**
     * wifi and move_wifi are independent fields: setting one never changes the other, so both may
     * be nonzero at once.
     */
    private int wifi;
    private int move_wifi;
    private int rj45;
    private int air_conditioner;
    private int heater;
    private int washing_machine;
    private int dryer;
    /**
     * gas and gas_stove are separate fields, as are heater and water_heater; each one is set and
     * read on its own.
     */
    private int gas;
    private int fridge;
    private int microwave;
    private int gas_stove;
    private int induction_cooker;
    private int oven;
    private int dispenser;
    private int coffee_machine;
    private int plate;
    private int kitchenware;
    private int dish_washer;
    private int water_heater;
    private int fan;
    private int extra_bedding;
    private int toiletry;
    private int bathtub;
    private int hanger;
    private int iron;
    private int hair_dryer;

    /**
     * Getters return the stored int directly. An item that was never set reads as 0, so a caller
     * cannot tell a 0 set on purpose from an untouched field.
     */
    public int getSofa() {
        return sofa;
    }

    /**
     * Setters overwrite without any check: setSofa(-1) stores -1, and toString then prints
     * sofa=-1.
     */
    public void setSofa(int sofa) {
        this.sofa = sofa;
    }

    public int getDesk() {
        return desk;
    }

    public void setDesk(int desk) {
        this.desk = desk;
    }

    public int getChair() {
        return chair;
    }

    public void setChair(int chair) {
        this.chair = chair;
    }

    public int getCloset() {
        return closet;
    }

    public void setCloset(int closet) {
        this.closet = closet;
    }

    public int getBed() {
        return bed;
    }

    public void setBed(int bed) {
        this.bed = bed;
    }

    public int getTv() {
        return tv;
    }

    public void setTv(int tv) {
        this.tv = tv;
    }

    /**
     * Accessor names copy the field names with their underscores, such as getNumber_four and
     * setNumber_four, rather than camel case. Code that finds properties by name must use this
     * exact spelling.
     */
    public int getNumber_four() {
        return number_four;
    }

    public void setNumber_four(int number_four) {
        this.number_four = number_four;
    }

    public int getWifi() {
        return wifi;
    }

    public void setWifi(int wifi) {
        this.wifi = wifi;
    }

    public int getMove_wifi() {
        return move_wifi;
    }

    public void setMove_wifi(int move_wifi) {
        this.move_wifi = move_wifi;
    }

    public int getRj45() {
        return rj45;
    }

    public void setRj45(int rj45) {
        this.rj45 = rj45;
    }

    public int getAir_conditioner() {
        return air_conditioner;
    }

    public void setAir_conditioner(int air_conditioner) {
        this.air_conditioner = air_conditioner;
    }

    public int getHeater() {
        return heater;
    }

    public void setHeater(int heater) {
        this.heater = heater;
    }

    public int getWashing_machine() {
        return washing_machine;
    }

    public void setWashing_machine(int washing_machine) {
        this.washing_machine = washing_machine;
    }

    public int getDryer() {
        return dryer;
    }

    public void setDryer(int dryer) {
        this.dryer = dryer;
    }

    public int getGas() {
        return gas;
    }

    public void setGas(int gas) {
        this.gas = gas;
    }

    public int getFridge() {
        return fridge;
    }

    public void setFridge(int fridge) {
        this.fridge = fridge;
    }

    public int getMicrowave() {
        return microwave;
    }

    public void setMicrowave(int microwave) {
        this.microwave = microwave;
    }

    public int getGas_stove() {
        return gas_stove;
    }

    public void setGas_stove(int gas_stove) {
        this.gas_stove = gas_stove;
    }

    public int getInduction_cooker() {
        return induction_cooker;
    }

    public void setInduction_cooker(int induction_cooker) {
        this.induction_cooker = induction_cooker;
    }

    public int getOven() {
        return oven;
    }

    public void setOven(int oven) {
        this.oven = oven;
    }

    public int getDispenser() {
        return dispenser;
    }

    public void setDispenser(int dispenser) {
        this.dispenser = dispenser;
    }

    public int getCoffee_machine() {
        return coffee_machine;
    }

    public void setCoffee_machine(int coffee_machine) {
        this.coffee_machine = coffee_machine;
    }

    public int getPlate() {
        return plate;
    }

    public void setPlate(int plate) {
        this.plate = plate;
    }

    public int getKitchenware() {
        return kitchenware;
    }

    public void setKitchenware(int kitchenware) {
        this.kitchenware = kitchenware;
    }

    public int getDish_washer() {
        return dish_washer;
    }

    public void setDish_washer(int dish_washer) {
        this.dish_washer = dish_washer;
    }

    public int getWater_heater() {
        return water_heater;
    }

    public void setWater_heater(int water_heater) {
        this.water_heater = water_heater;
    }

    public int getFan() {
        return fan;
    }

    public void setFan(int fan) {
        this.fan = fan;
    }

    public int getExtra_bedding() {
        return extra_bedding;
    }

    public void setExtra_bedding(int extra_bedding) {
        this.extra_bedding = extra_bedding;
    }

    public int getToiletry() {
        return toiletry;
    }

    public void setToiletry(int toiletry) {
        this.toiletry = toiletry;
    }

    public int getBathtub() {
        return bathtub;
    }

    public void setBathtub(int bathtub) {
        this.bathtub = bathtub;
    }

    public int getHanger() {
        return hanger;
    }

    public void setHanger(int hanger) {
        this.hanger = hanger;
    }

    public int getIron() {
        return iron;
    }

    public void setIron(int iron) {
        this.iron = iron;
    }

    /**
     * The hair_dryer pair is the last accessor pair, and hair_dryer is also the last value
     * toString prints before the closing brace.
     */
    public int getHair_dryer() {
        return hair_dryer;
    }

    public void setHair_dryer(int hair_dryer) {
        this.hair_dryer = hair_dryer;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation in field order, giving for example
        // NormalFacility{sofa=1, desk=0, ...}. Each int prints as its decimal value, and the
        // closing brace is appended as a char.
        return "NormalFacility{" +
                "sofa=" + sofa +
                ", desk=" + desk +
                ", chair=" + chair +
                ", closet=" + closet +
                ", bed=" + bed +
                ", tv=" + tv +
                ", number_four=" + number_four +
                ", wifi=" + wifi +
                ", move_wifi=" + move_wifi +
                ", rj45=" + rj45 +
                ", air_conditioner=" + air_conditioner +
                ", heater=" + heater +
                ", washing_machine=" + washing_machine +
                ", dryer=" + dryer +
                ", gas=" + gas +
                ", fridge=" + fridge +
                ", microwave=" + microwave +
                ", gas_stove=" + gas_stove +
                ", induction_cooker=" + induction_cooker +
                ", oven=" + oven +
                ", dispenser=" + dispenser +
                ", coffee_machine=" + coffee_machine +
                ", plate=" + plate +
                ", kitchenware=" + kitchenware +
                ", dish_washer=" + dish_washer +
                ", water_heater=" + water_heater +
                ", fan=" + fan +
                ", extra_bedding=" + extra_bedding +
                ", toiletry=" + toiletry +
                ", bathtub=" + bathtub +
                ", hanger=" + hanger +
                ", iron=" + iron +
                ", hair_dryer=" + hair_dryer +
                '}';
    }
}
