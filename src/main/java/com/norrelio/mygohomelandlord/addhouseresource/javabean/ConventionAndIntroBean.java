/*
 * Holds a listing's house rules and guest conditions as int switches, plus a gender setting, free
 * description text and a list of highlights. The eight rule fields start at 0, conventionNoLimit
 * starts at 1 and conventionGender at 0. Setters store values as given with no range or
 * consistency check, so setting one gender field leaves the other as it was.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean;

import java.util.ArrayList;

//房源类 房规和入住条件
public class ConventionAndIntroBean {
    //    不接受儿童，默认0
    private int conventionChildren;
    //    不接受婴幼儿，默认0
    private int conventionInfant;
    //    不接受宠物，默认0
    private int conventionPet;
    //    禁止抽烟，默认0
    private int conventionSmoking;
    //禁止开派对，默认0
    private int conventionParty;
    //仅限学生入住，默认0
    private int conventionStudent;
    //仅限家庭入住，默认0
    private int conventionFamily;
    //仅限上班族入住，默认0
    private int conventionOfficeWorker;

    //性别不限，默认1
    private int conventionNoLimit = 1;
    //性别限制，默认0
    private int conventionGender = 0;

    //房源描述
    private String description = "";
    //房源类 房源亮点
    private ArrayList<String> privateAttractions = new ArrayList<>();

    /**
     * Leaves every field at its initializer, so a fresh bean has all rules at 0, no gender limit,
     * an empty description and an empty, non-null highlight list.
     */
    public ConventionAndIntroBean() {
    }

    public int getConventionChildren() {
        return conventionChildren;
    }

    public void setConventionChildren(int conventionChildren) {
        this.conventionChildren = conventionChildren;
    }

    public int getConventionInfant() {
        return conventionInfant;
    }

    public void setConventionInfant(int conventionInfant) {
        this.conventionInfant = conventionInfant;
    }

    public int getConventionPet() {
        return conventionPet;
    }

    public void setConventionPet(int conventionPet) {
        this.conventionPet = conventionPet;
    }

    public int getConventionSmoking() {
        return conventionSmoking;
    }

    public void setConventionSmoking(int conventionSmoking) {
        this.conventionSmoking = conventionSmoking;
    }

    public int getConventionParty() {
        return conventionParty;
    }

    public void setConventionParty(int conventionParty) {
        this.conventionParty = conventionParty;
    }

    public int getConventionStudent() {
        return conventionStudent;
    }

    public void setConventionStudent(int conventionStudent) {
        this.conventionStudent = conventionStudent;
    }

    public int getConventionFamily() {
        return conventionFamily;
    }

    public void setConventionFamily(int conventionFamily) {
        this.conventionFamily = conventionFamily;
    }

    public int getConventionOfficeWorker() {
        return conventionOfficeWorker;
    }

    public void setConventionOfficeWorker(int conventionOfficeWorker) {
        this.conventionOfficeWorker = conventionOfficeWorker;
    }

    /**
     * Starts at 1 while conventionGender starts at 0; the two fields are stored independently and
     * neither setter changes the other.
     */
    public int getConventionNoLimit() {
        return conventionNoLimit;
    }

    public void setConventionNoLimit(int conventionNoLimit) {
        this.conventionNoLimit = conventionNoLimit;
    }

    public int getConventionGender() {
        return conventionGender;
    }

    public void setConventionGender(int conventionGender) {
        this.conventionGender = conventionGender;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes the
     * bean directly.
     */
    public ArrayList<String> getPrivateAttractions() {
        return privateAttractions;
    }

    /**
     * Stores the given reference; passing null makes getPrivateAttractions return null from then
     * on.
     */
    public void setPrivateAttractions(ArrayList<String> privateAttractions) {
        this.privateAttractions = privateAttractions;
    }

    /**
     * Starts as an empty string and becomes null only if setDescription is given null.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
