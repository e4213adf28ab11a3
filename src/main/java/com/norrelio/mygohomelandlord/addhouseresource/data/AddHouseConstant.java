/*
 * Shared compile-time constants for the add-house flow: string tags for form sections, string keys
 * for data, and int request codes. Java inlines static final String and int constants into every
 * class that reads them, so a changed value takes effect only in classes rebuilt against it. The
 * string values are plain literals and are not derived from the field names.
 */
package com.norrelio.mygohomelandlord.addhouseresource.data;

public class AddHouseConstant {
    /**
     * Each section tag's value spells its own field name. Renaming a field leaves the stored
     * string unchanged unless the literal is edited too.
     */
    public static final String TypeEquipment = "TypeEquipment";                     //套房帶設備
    public static final String TypePricingSettingLong = "TypePricingSettingLong";   //長租
    public static final String TypePricingSettingShort = "TypePricingSettingShort"; //短租
    public static final String TypeIntro = "TypeIntro";                             //環境介紹
    public static final String TypeUploadNote = "TypeUploadNote";                   //上傳說明
    public static final String TypeRentalTime = "TypeRentalTime";                   //入住退租
    public static final String TypeCheckoutPolicy = "TypeCheckoutPolicy";           //退租規則
    public static final String TypePattern = "TypePattern";                         //套房格局
    public static final String TypeAddress = "TypeAddress";                         //地址
    public static final String TypeFile = "TypeFile";                               //房源附件
    public static final String TypeIdentity = "TypeIdentity";                       //屋主實名驗證
    public static final String TypeLandlordBank = "TypeLandlordBank";               //屋主銀行帳戶
    public static final String TypeAgencyBank = "TypeAgencyBank";                   //代管費帳戶
    public static final String TypeAddService = "TypeAddService";                   //增值服務費
    public static final String TypeCheckInInstructions = "TypeCheckInInstructions"; //入住&退租須知

    /**
     * Data keys follow the same rule: the value equals the field name as written, including the
     * mixed capitalisation.
     */
    public static final String PHOTO_SIZE = "PHOTO_SIZE";
    public static final String CONTRACTCONTENT = "CONTRACTCONTENT";
    public static final String HouseDataResponse = "HouseDataResponse";

    /**
     * One key per facility category, in the same literal-equals-name style. Each is distinct from
     * every other string constant in this class.
     */
    public static final String BathroomCSV = "BathroomCSV";
    public static final String BedroomCSV = "BedroomCSV";
    public static final String ChildFacilityCSV = "ChildFacilityCSV";
    public static final String DailyNecessitiesCSV = "DailyNecessitiesCSV";
    public static final String DirectionsCSV = "DirectionsCSV";
    public static final String EquipmentCSV = "EquipmentCSV";
    public static final String HomeFacilityCSV = "HomeFacilityCSV";
    public static final String OutdoorSpaceCSV = "OutdoorSpaceCSV";
    public static final String OthersCSV = "OthersCSV";
    public static final String SecurityFacilityCSV = "SecurityFacilityCSV";
    public static final String EquipmentFilledIn = "EquipmentFilledIn";
    public static final String Confirm = "Confirm";
    public static final String ExceptionsJson = "ExceptionsJson";
    public static final String HOUSE_ONSELL = "HOUSE_ONSELL";
    public static final String PictureFile = "PictureFile";

    /**
     * Request codes are distinct from one another. They use 1–9, 16–25 and 32, leaving 10–15 and
     * 26–31 free for new codes.
     */
    public static final int RequestCodePicture = 1;             //提醒項目圖片資訊
    public static final int RequestCodeHouseData = 2;           //房源資訊
    public static final int RequestCodePattern = 3;             //套房格局
    public static final int RequestCodeEquipment = 4;           //套房帶設備
    public static final int RequestCodeIntro = 5;               //環境介紹
    public static final int RequestCodeRentTime = 6;            //入住退租時間
    public static final int RequestCodeCheckoutPolicy = 7;      //退租規則
    public static final int RequestCodePricingSetting = 8;      //租金押金設定
    public static final int RequestCodePreviewResource = 9;     //房源一覽
    public static final int RequestCodePreviewConfirm = 16;     //房源確認
    public static final int RequestCodeFINISH = 17;             //100%完成
    public static final int RequestCodeAlbum = 18;              //圖片相簿


    /**
     * This block continues directly from 18, so any code added here must avoid 19–25 as well as
     * the values above.
     */
    public static final int RequestCodeFacilityGeneral = 19;    //居家設施
    public static final int RequestCodeFacilityOther = 20;      //備品提供
    public static final int RequestCodeFacilityChild = 21;      //兒童設施
    public static final int RequestCodeFacilityAccess = 22;     //交通及近鄰
    public static final int RequestCodeFacilitySecurity = 23;   //安全設施
    public static final int RequestCodeAddService = 24;         //增值服務費
    public static final int RequestCodeCheckInInstructions = 25;//入住&退租須知
    public static final int RequestCodeRealNameCertification = 32;//認證

    /**
     * STRING_ARRAY has the same value, 5, as RequestCodeIntro. The two cannot be told apart when
     * compared against one int.
     */
    public static final int STRING_ARRAY = 5;                   //輔助字串陣列


}
