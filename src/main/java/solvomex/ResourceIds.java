/*
 * Gathers integer constants in two groups: lettered fields set to literal numbers, and view-id
 * fields each copied from the app's generated R.id class. Read in the order lower, upper, lower0,
 * upper0, lower1, upper1, the literals rise strictly from 2131296278 at lowerA to 2131297775 at
 * upperQ1, so no two are equal. Each series ascends from its A field. Callers only read these
 * fields. The class keeps no state and has no methods, so no call order applies.
 */
package solvomex;

/**
 * The literal fields are compile-time constants, so javac copies their values into every class
 * that reads them. Changing one here means recompiling those readers too.
 */
public final class ResourceIds {

  /**
   * The plain upper series runs from upperA = 2131296563 to upperZ = 2131296803 and starts one
   * above lowerZ = 2131296562.
   */
  public static final int upperA = 2131296563;

  /**
   * The upper0 series runs from 2131297118 here to upperZ0 = 2131297358. It starts 30 above
   * lowerZ0 = 2131297088.
   */
  public static final int upperA0 = 2131297118;

  /**
   * The upper1 series starts here at 2131297571, one above lowerZ1 = 2131297570, and ends at
   * upperQ1 = 2131297775.
   */
  public static final int upperA1 = 2131297571;

  public static final int upperB = 2131296566;

  public static final int upperB0 = 2131297161;

  public static final int upperB1 = 2131297597;

  public static final int upperC = 2131296569;

  public static final int upperC0 = 2131297193;

  public static final int upperC1 = 2131297598;

  public static final int upperD = 2131296573;

  public static final int upperD0 = 2131297208;

  public static final int upperD1 = 2131297600;

  public static final int upperE = 2131296575;

  public static final int upperE0 = 2131297222;

  public static final int upperE1 = 2131297601;

  /**
   * Steps between letters are irregular. upperF is 1 above upperE (2131296576 against 2131296575),
   * yet upperG jumps 24 to 2131296600, so no value can be computed from a neighbour.
   */
  public static final int upperF = 2131296576;

  public static final int upperF0 = 2131297223;

  public static final int upperF1 = 2131297602;

  public static final int upperG = 2131296600;

  public static final int upperG0 = 2131297228;

  public static final int upperG1 = 2131297604;

  public static final int upperH = 2131296605;

  public static final int upperH0 = 2131297229;

  public static final int upperH1 = 2131297642;

  public static final int upperI = 2131296607;

  public static final int upperI0 = 2131297251;

  public static final int upperI1 = 2131297646;

  public static final int upperJ = 2131296623;

  public static final int upperJ0 = 2131297252;

  public static final int upperJ1 = 2131297698;

  public static final int upperK = 2131296624;

  public static final int upperK0 = 2131297257;

  public static final int upperK1 = 2131297733;

  public static final int upperL = 2131296644;

  public static final int upperL0 = 2131297260;

  public static final int upperL1 = 2131297734;

  public static final int upperM = 2131296649;

  public static final int upperM0 = 2131297272;

  public static final int upperM1 = 2131297735;

  public static final int upperN = 2131296657;

  public static final int upperN0 = 2131297273;

  public static final int upperN1 = 2131297742;

  public static final int upperO = 2131296658;

  public static final int upperO0 = 2131297276;

  public static final int upperO1 = 2131297767;

  public static final int upperP = 2131296660;

  public static final int upperP0 = 2131297285;

  public static final int upperP1 = 2131297772;

  public static final int upperQ = 2131296661;

  public static final int upperQ0 = 2131297291;

  public static final int upperQ1 = 2131297775;

  /**
   * The upper1 series stops at upperQ1. Letters R to Z have only a plain field and a 0 field, so
   * there is no upperR1 or later field to read.
   */
  public static final int upperR = 2131296690;

  public static final int upperR0 = 2131297296;

  public static final int upperS = 2131296706;

  public static final int upperS0 = 2131297305;

  public static final int upperT = 2131296740;

  public static final int upperT0 = 2131297313;

  public static final int upperU = 2131296741;

  public static final int upperU0 = 2131297332;

  public static final int upperV = 2131296746;

  public static final int upperV0 = 2131297334;

  public static final int upperW = 2131296762;

  public static final int upperW0 = 2131297338;

  public static final int upperX = 2131296770;

  public static final int upperX0 = 2131297345;

  public static final int upperY = 2131296771;

  public static final int upperY0 = 2131297353;

  /**
   * upperZ = 2131296803 tops the plain upper series. lowerA0 = 2131296804 continues one above it.
   */
  public static final int upperZ = 2131296803;

  /**
   * upperZ0 = 2131297358 closes the upper0 series, two below lowerA1 = 2131297360.
   */
  public static final int upperZ0 = 2131297358;

  /**
   * The plain lower series opens the whole ordering at 2131296278 and rises to lowerZ =
   * 2131296562.
   */
  public static final int lowerA = 2131296278;

  /**
   * lowerA0 opens the lower0 series, which runs to lowerZ0 = 2131297088.
   */
  public static final int lowerA0 = 2131296804;

  /**
   * lowerA1 opens the lower1 series, which runs to lowerZ1 = 2131297570.
   */
  public static final int lowerA1 = 2131297360;

  public static final int lowerB = 2131296280;

  public static final int lowerB0 = 2131296811;

  public static final int lowerB1 = 2131297362;

  public static final int lowerC = 2131296281;

  public static final int lowerC0 = 2131296814;

  public static final int lowerC1 = 2131297365;

  public static final int lowerD = 2131296282;

  public static final int lowerD0 = 2131296819;

  public static final int lowerD1 = 2131297383;

  public static final int lowerE = 2131296283;

  public static final int lowerE0 = 2131296827;

  /**
   * lowerE1 through lowerJ1 are six consecutive values, 2131297409 to 2131297414, with no unused
   * number between them.
   */
  public static final int lowerE1 = 2131297409;

  public static final int lowerF = 2131296285;

  public static final int lowerF0 = 2131296839;

  public static final int lowerF1 = 2131297410;

  public static final int lowerG = 2131296286;

  public static final int lowerG0 = 2131296842;

  public static final int lowerG1 = 2131297411;

  public static final int lowerH = 2131296287;

  public static final int lowerH0 = 2131296846;

  public static final int lowerH1 = 2131297412;

  /**
   * lowerI = 2131296353 sits 66 above lowerH = 2131296287, while lowerA to lowerH step by only 1
   * or 2.
   */
  public static final int lowerI = 2131296353;

  public static final int lowerI0 = 2131296877;

  public static final int lowerI1 = 2131297413;

  public static final int lowerJ = 2131296361;

  public static final int lowerJ0 = 2131296881;

  public static final int lowerJ1 = 2131297414;

  public static final int lowerK = 2131296368;

  public static final int lowerK0 = 2131296892;

  public static final int lowerK1 = 2131297425;

  public static final int lowerL = 2131296384;

  public static final int lowerL0 = 2131296893;

  public static final int lowerL1 = 2131297426;

  public static final int lowerM = 2131296406;

  public static final int lowerM0 = 2131296898;

  public static final int lowerM1 = 2131297438;

  public static final int lowerN = 2131296411;

  public static final int lowerN0 = 2131296903;

  public static final int lowerN1 = 2131297474;

  public static final int lowerO = 2131296413;

  public static final int lowerO0 = 2131296907;

  public static final int lowerO1 = 2131297479;

  public static final int lowerP = 2131296431;

  public static final int lowerP0 = 2131296915;

  public static final int lowerP1 = 2131297488;

  public static final int lowerQ = 2131296453;

  /**
   * lowerQ0, lowerR0 and lowerS0 are consecutive, 2131296929 to 2131296931.
   */
  public static final int lowerQ0 = 2131296929;

  public static final int lowerQ1 = 2131297489;

  public static final int lowerR = 2131296469;

  public static final int lowerR0 = 2131296930;

  public static final int lowerR1 = 2131297491;

  public static final int lowerS = 2131296484;

  public static final int lowerS0 = 2131296931;

  public static final int lowerS1 = 2131297493;

  public static final int lowerT = 2131296488;

  public static final int lowerT0 = 2131296942;

  public static final int lowerT1 = 2131297497;

  public static final int lowerU = 2131296511;

  public static final int lowerU0 = 2131296952;

  public static final int lowerU1 = 2131297508;

  public static final int lowerV = 2131296521;

  public static final int lowerV0 = 2131296954;

  public static final int lowerV1 = 2131297509;

  public static final int lowerW = 2131296531;

  public static final int lowerW0 = 2131296976;

  public static final int lowerW1 = 2131297510;

  public static final int lowerX = 2131296533;

  public static final int lowerX0 = 2131296989;

  public static final int lowerX1 = 2131297520;

  public static final int lowerY = 2131296553;

  /**
   * lowerY0 = 2131297077 is 88 above lowerX0 = 2131296989, the widest step in the lower0 series.
   */
  public static final int lowerY0 = 2131297077;

  public static final int lowerY1 = 2131297529;

  public static final int lowerZ = 2131296562;

  public static final int lowerZ0 = 2131297088;

  /**
   * lowerZ1 is the last literal field. The fields after it take their values from R.id instead.
   */
  public static final int lowerZ1 = 2131297570;

  /**
   * View ids that callers read from this class, under their layout names; each is its R.id value.
   */
  public static final int accessLengthChevron = fennezo.solvomex.R.id.accessLengthChevron;

  /**
   * Unlike the literals, these fields take whatever R.id holds. A view id that is renamed or
   * dropped from the layouts stops this class from compiling.
   */
  public static final int accessLengthLayout = fennezo.solvomex.R.id.accessLengthLayout;

  public static final int accessLengthLine = fennezo.solvomex.R.id.accessLengthLine;

  public static final int accessLengthText = fennezo.solvomex.R.id.accessLengthText;

  /**
   * The accessLength and accessLevel fields form two parallel sets of four, with the suffixes
   * Chevron, Layout, Line and Text.
   */
  public static final int accessLevelChevron = fennezo.solvomex.R.id.accessLevelChevron;

  public static final int accessLevelLayout = fennezo.solvomex.R.id.accessLevelLayout;

  public static final int accessLevelLine = fennezo.solvomex.R.id.accessLevelLine;

  public static final int accessLevelText = fennezo.solvomex.R.id.accessLevelText;

  public static final int alertIconView = fennezo.solvomex.R.id.alertIconView;

  public static final int back = fennezo.solvomex.R.id.back;

  public static final int backButton = fennezo.solvomex.R.id.backButton;

  /**
   * The name differs from its source here: batteryStatusView holds R.id.batteryIcon, so searching
   * by the R.id name will not find this field.
   */
  public static final int batteryStatusView = fennezo.solvomex.R.id.batteryIcon;

  /**
   * bluetoothStatusView likewise holds R.id.bluetoothIcon.
   */
  public static final int bluetoothStatusView = fennezo.solvomex.R.id.bluetoothIcon;

  /**
   * buttonSavePostcode and editTextPostcode share a suffix but sit apart, because placement
   * follows name order, not role.
   */
  public static final int buttonSavePostcode = fennezo.solvomex.R.id.buttonSavePostcode;

  public static final int cardViewExplanation = fennezo.solvomex.R.id.cardViewExplanation;

  public static final int chevron = fennezo.solvomex.R.id.chevron;

  public static final int close = fennezo.solvomex.R.id.close;

  public static final int date = fennezo.solvomex.R.id.date;

  public static final int deliveryHistoryItemBackground = fennezo.solvomex.R.id.deliveryHistoryItemBackground;

  public static final int deliveryStatus = fennezo.solvomex.R.id.deliveryStatus;

  public static final int doorNameText = fennezo.solvomex.R.id.doorNameText;

  public static final int edit = fennezo.solvomex.R.id.edit;

  public static final int editTextPostcode = fennezo.solvomex.R.id.editTextPostcode;

  public static final int encryptionName = fennezo.solvomex.R.id.encryptionName;

  public static final int estimationProgressTextView = fennezo.solvomex.R.id.estimationProgressTextView;

  public static final int estimationTextView = fennezo.solvomex.R.id.estimationTextView;

  public static final int eventBodyTextView = fennezo.solvomex.R.id.eventBodyTextView;

  public static final int eventTimeTextView = fennezo.solvomex.R.id.eventTimeTextView;

  /**
   * Fields sort by name in character order, so upper case comes first: expandChevron precedes
   * expandableLayout.
   */
  public static final int expandChevron = fennezo.solvomex.R.id.expandChevron;

  public static final int expandableLayout = fennezo.solvomex.R.id.expandableLayout;

  public static final int firmwareUpgradeBadge = fennezo.solvomex.R.id.firmwareUpgradeBadge;

  public static final int firmwareVersionTextView = fennezo.solvomex.R.id.firmwareVersionTextView;

  public static final int fromValue = fennezo.solvomex.R.id.fromValue;

  public static final int group = fennezo.solvomex.R.id.group;

  public static final int header = fennezo.solvomex.R.id.header;

  public static final int headerLayout = fennezo.solvomex.R.id.headerLayout;

  /**
   * hubStatusView holds R.id.hubIcon. It is the third field whose name differs from its R.id name;
   * every other field matches exactly.
   */
  public static final int hubStatusView = fennezo.solvomex.R.id.hubIcon;

  public static final int iconImageView = fennezo.solvomex.R.id.iconImageView;

  public static final int imageView = fennezo.solvomex.R.id.imageView;

  public static final int imageViewCloseExplanation = fennezo.solvomex.R.id.imageViewCloseExplanation;

  public static final int imageViewCountryFlag = fennezo.solvomex.R.id.imageViewCountryFlag;

  public static final int info = fennezo.solvomex.R.id.info;

  public static final int labelView = fennezo.solvomex.R.id.labelView;

  public static final int layoutCountryFlag = fennezo.solvomex.R.id.layoutCountryFlag;

  public static final int layoutPinCodeStrength = fennezo.solvomex.R.id.layoutPinCodeStrength;

  public static final int line = fennezo.solvomex.R.id.line;

  public static final int locationName = fennezo.solvomex.R.id.locationName;

  public static final int locationNameText = fennezo.solvomex.R.id.locationNameText;

  public static final int lockActivityHeaderTextView = fennezo.solvomex.R.id.lockActivityHeaderTextView;

  public static final int lockContainer = fennezo.solvomex.R.id.lockContainer;

  public static final int lockImage = fennezo.solvomex.R.id.lockImage;

  public static final int lockName = fennezo.solvomex.R.id.lockName;

  public static final int lockPhoto = fennezo.solvomex.R.id.lockPhoto;

  public static final int photo = fennezo.solvomex.R.id.photo;

  public static final int progress = fennezo.solvomex.R.id.progress;

  public static final int progressBar = fennezo.solvomex.R.id.progressBar;

  public static final int progressLabel = fennezo.solvomex.R.id.progressLabel;

  public static final int pushNotificationsSwitch = fennezo.solvomex.R.id.pushNotificationsSwitch;

  public static final int recyclerViewKeyholders = fennezo.solvomex.R.id.recyclerViewKeyholders;

  public static final int releaseNotesTextView = fennezo.solvomex.R.id.releaseNotesTextView;

  public static final int removeFromDoorText = fennezo.solvomex.R.id.removeFromDoorText;

  public static final int retryUpgradeButton = fennezo.solvomex.R.id.retryUpgradeButton;

  public static final int secondaryTitleText = fennezo.solvomex.R.id.secondaryTitleText;

  public static final int sectionCard = fennezo.solvomex.R.id.sectionCard;

  public static final int sectionImageView = fennezo.solvomex.R.id.sectionImageView;

  public static final int sectionSubTitle = fennezo.solvomex.R.id.sectionSubTitle;

  public static final int sectionTitle = fennezo.solvomex.R.id.sectionTitle;

  public static final int seeAll = fennezo.solvomex.R.id.seeAll;

  public static final int sizeTextView = fennezo.solvomex.R.id.sizeTextView;

  public static final int slidingContainer = fennezo.solvomex.R.id.slidingContainer;

  public static final int status = fennezo.solvomex.R.id.status;

  public static final int statusError = fennezo.solvomex.R.id.statusError;

  public static final int statusLayout = fennezo.solvomex.R.id.statusLayout;

  public static final int statusView = fennezo.solvomex.R.id.statusView;

  public static final int stopImageView = fennezo.solvomex.R.id.stopImageView;

  public static final int textViewExplanation = fennezo.solvomex.R.id.textViewExplanation;

  public static final int textViewExplanationStrength = fennezo.solvomex.R.id.textViewExplanationStrength;

  public static final int textViewStrength = fennezo.solvomex.R.id.textViewStrength;

  public static final int timelineLineBottom = fennezo.solvomex.R.id.timelineLineBottom;

  public static final int timelineLineTop = fennezo.solvomex.R.id.timelineLineTop;

  public static final int timelineMarkerImageView = fennezo.solvomex.R.id.timelineMarkerImageView;

  public static final int title = fennezo.solvomex.R.id.title;

  public static final int titleText = fennezo.solvomex.R.id.titleText;

  public static final int upgradeButton = fennezo.solvomex.R.id.upgradeButton;

  public static final int upgradeProgressBar = fennezo.solvomex.R.id.upgradeProgressBar;

  public static final int upgradeProgressLayout = fennezo.solvomex.R.id.upgradeProgressLayout;

  public static final int viewPager = fennezo.solvomex.R.id.viewPager;

  /**
   * viewStrengthFirst, viewStrengthSecond and viewStrengthThird sit together only through name
   * order, and each is read from R.id separately.
   */
  public static final int viewStrengthFirst = fennezo.solvomex.R.id.viewStrengthFirst;

  public static final int viewStrengthSecond = fennezo.solvomex.R.id.viewStrengthSecond;

  public static final int viewStrengthThird = fennezo.solvomex.R.id.viewStrengthThird;

  public static final int wifiName = fennezo.solvomex.R.id.wifiName;
}
