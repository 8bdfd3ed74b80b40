/*
 * Process-wide store of integer positions held in static fields, so every screen reads and writes
 * the same values, and each starts at 0 when the class loads. The lettered fields have plain
 * accessors, and the named accessors below give screens a meaningful name for some of the same
 * slots, so both names reach one value. messageListPosition sits apart from the lettered slots.
 */
package app.scm.common;

public class SlotRegistry {
	/**
	 * Every lettered slot is public, so code can also read or write it directly, without going
	 * through an accessor.
	 */
	public static int slotA = 0;
	public static int slotB = 0;
	public static int slotC = 0;
	public static int slotD = 0;
	public static int slotE = 0;
	public static int slotF = 0;
	public static int slotG = 0;
	public static int slotH = 0;
	public static int slotI = 0;
	public static int slotJ = 0;
	public static int slotK = 0;
	public static int slotL = 0;
	public static int slotM = 0;
	public static int slotN = 0;
	public static int slotO = 0;
	public static int slotP = 0;
	public static int slotQ = 0;
	public static int slotR = 0;
	public static int slotS = 0;
	public static int slotT = 0;

	public static int getSlotA() {
		return slotA;
	}

	public static void setSlotA(int slotA) {
		SlotRegistry.slotA = slotA;
	}

	public static int getSlotB() {
		return slotB;
	}

	public static void setSlotB(int slotB) {
		SlotRegistry.slotB = slotB;
	}

	public static int getSlotC() {
		return slotC;
	}

	public static void setSlotC(int slotC) {
		SlotRegistry.slotC = slotC;
	}

	public static int getSlotD() {
		return slotD;
	}

	public static void setSlotD(int slotD) {
		SlotRegistry.slotD = slotD;
	}

	public static int getSlotE() {
		return slotE;
	}

	public static void setSlotE(int slotE) {
		SlotRegistry.slotE = slotE;
	}

	public static int getSlotF() {
		return slotF;
	}

	public static void setSlotF(int slotF) {
		SlotRegistry.slotF = slotF;
	}

	public static int getSlotG() {
		return slotG;
	}

	public static void setSlotG(int slotG) {
		SlotRegistry.slotG = slotG;
	}

	public static int getSlotH() {
		return slotH;
	}

	public static void setSlotH(int slotH) {
		SlotRegistry.slotH = slotH;
	}

	public static int getSlotI() {
		return slotI;
	}

	public static void setSlotI(int slotI) {
		SlotRegistry.slotI = slotI;
	}

	public static int getSlotJ() {
		return slotJ;
	}

	public static void setSlotJ(int slotJ) {
		SlotRegistry.slotJ = slotJ;
	}

	public static int getSlotK() {
		return slotK;
	}

	public static void setSlotK(int slotK) {
		SlotRegistry.slotK = slotK;
	}

	/**
	 * Slots L, M, O and T have setters but no lettered getters. L and O can be read through
	 * getSettingsPosition and getPhonePosition, while M and T can only be read through their
	 * fields.
	 */
	public static int getSlotN() {
		return slotN;
	}

	public static void setSlotL(int slotL) {
		SlotRegistry.slotL = slotL;
	}

	public static int getSlotP() {
		return slotP;
	}

	public static void setSlotM(int slotM) {
		SlotRegistry.slotM = slotM;
	}

	public static int getSlotQ() {
		return slotQ;
	}

	public static void setSlotN(int slotN) {
		SlotRegistry.slotN = slotN;
	}

	public static int getSlotR() {
		return slotR;
	}

	public static void setSlotO(int slotO) {
		SlotRegistry.slotO = slotO;
	}

	public static int getSlotS() {
		return slotS;
	}

	public static void setSlotP(int slotP) {
		SlotRegistry.slotP = slotP;
	}

	public static void setSlotQ(int slotQ) {
		SlotRegistry.slotQ = slotQ;
	}

	public static void setSlotR(int slotR) {
		SlotRegistry.slotR = slotR;
	}

	public static void setSlotS(int slotS) {
		SlotRegistry.slotS = slotS;
	}

	public static void setSlotT(int slotT) {
		SlotRegistry.slotT = slotT;
	}

	/* Named slots for the screens that keep their selection here. */

	public static int getLocationMenuIndex() {
		// Aliases slot B. For example, setSlotB(4) makes this return 4, and
		// setLocationMenuIndex(2) changes getSlotB() to 2.
		return slotB;
	}

	public static void setLocationMenuIndex(int value) {
		slotB = value;
	}

	public static int getLocationContactsIndex() {
		return slotC;
	}

	public static void setLocationContactsIndex(int value) {
		slotC = value;
	}

	public static int getLocationFavoriteIndex() {
		return slotD;
	}

	public static void setLocationFavoriteIndex(int value) {
		slotD = value;
	}

	public static int getLocationFacebookIndex() {
		return slotH;
	}

	public static void setLocationFacebookIndex(int value) {
		slotH = value;
	}

	/**
	 * The selection and sub-selection pairs share slots J and K with getSlotJ/setSlotJ and
	 * getSlotK/setSlotK.
	 */
	public static int getLocationSelection() {
		return slotJ;
	}

	public static void setLocationSelection(int value) {
		slotJ = value;
	}

	public static int getSubSelection() {
		return slotK;
	}

	public static void setSubSelection(int value) {
		slotK = value;
	}

	/**
	 * The settings, phone and call-log positions reuse slots L, O and P, which are also written by
	 * setSlotL, setSlotO and setSlotP.
	 */
	public static int getSettingsPosition() {
		return slotL;
	}

	public static void setSettingsPosition(int value) {
		slotL = value;
	}

	public static int getPhonePosition() {
		return slotO;
	}

	public static void setPhonePosition(int value) {
		slotO = value;
	}

	public static int getCallLogPosition() {
		return slotP;
	}

	public static void setCallLogPosition(int value) {
		slotP = value;
	}

	/** The preset message list's position; read through the field. */
	public static int messageListPosition = 0;

	/**
	 * No getter pairs with this setter, so readers use the public field, which starts at 0 like
	 * the slots.
	 */
	public static void setMessageListPosition(int value) {
		messageListPosition = value;
	}
}
