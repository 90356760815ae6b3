/*
 * Defines the shared numeric vocabulary for a panel keyboard link over a UART: key codes, fixed
 * byte positions in a six-byte frame and in its key payload, and int-backed enums for message
 * groups, system and power commands, panel LEDs, and current and voltage steps. Each enum stores
 * its wire value in a public field and maps back through getByValue. getByValue is a linear scan
 * over values() that returns null when nothing matches, so callers must null-check a decoded byte.
 * Nothing here holds mutable state.
 */
package com.galbero.keyboard;

public interface PanelKeyCodeParam {
	int KEY_PROC_INTERVAL = 50;
	/**
	 * Held as a short so 0xFE keeps its value 254; cast into a byte it would become -2.
	 */
	short KEYBOARD_INVALID_KEYVAL = 0xFE;

	/**
	 * KEY_DCV through KEY_FREQ use 0x01 to 0x09, the same numbers as LED_DCV through LED_FREQ in
	 * PanelLedEnum, so such a key code can be passed straight to PanelLedEnum.getByValue.
	 */
	int KEY_POWER = 0xff;
	int KEY_DCV = 0x01;
	int KEY_DCI = 0x02;
	int KEY_2WR = 0x03;
	int KEY_CONT = 0x04;
	int KEY_2ND = 0x05;
	int KEY_ACV = 0x06;
	int KEY_ACI = 0x07;
	int KEY_CAP = 0x08;
	int KEY_FREQ = 0x09;
	int KEY_UTILITY = 14;
	int KEY_MATH = 15;
	int KEY_SAVE = 16;
	int KEY_MEAS = 17;
	int KEY_HELP = 18;
	int KEY_RUN_HOLD = 19;
	int KEY_SINGLE = 20;
	int KEY_DIRECTION_UP = 21;
	int KEY_DIRECTION_LEFT = 22;
	int KEY_DIRECTION_RIGHT = 23;
	int KEY_DIRECTION_DOWN = 24;
	int KEY_AUTO = 25;
	/**
	 * KEY_UP and KEY_SHIFT are both 10, and KEY_DOWN and KEY_BACK are both 11, so a switch on
	 * these constants cannot list both names of one pair as case labels.
	 */
	int KEY_UP = 10;
	int KEY_DOWN = 11;
	int KEY_OK = 12;
	int KEY_BACK = 11;
	int KEY_SHIFT = 10;
	int KEY_TRIG = 13;

	/**
	 * These are the bytes at Uart_CODE_HEAD_INDEX and Uart_CODE_TAIL_INDEX. As signed Java bytes,
	 * 0xFA reads as -6 and 0xAF as -81, so mask a received byte with 0xFF before comparing it.
	 */
	int KEYBOARD_FRAME_HEAD = 0xFA;
	int KEYBOARD_FRAME_TAIL = 0xAF;
	/**
	 * Equals the number of UartCodePackageIndex positions, 0 through 5.
	 */
	int KEYBOARD_SCAN_CODE_LEN = 6;

	enum KeyCodePackageIndex {
		/**
		 * Each position is one less than the matching UartCodePackageIndex entry; for example, the
		 * event byte is 2 here and 3 in the full frame.
		 */
		KEYBOARD_CODE_GROUP_INDEX(0), KEYBOARD_CODE_CODE_INDEX(1), KEYBOARD_CODE_EVENT_INDEX(2);
		public final int value;

		KeyCodePackageIndex(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Returns the first constant in declaration order whose value matches. The values are
		 * distinct, so at most one matches, and an index such as 3 returns null.
		 */
		public static KeyCodePackageIndex getByValue(int value) {
			for (KeyCodePackageIndex type : KeyCodePackageIndex.values()) {
				if (type.getValue() == value) {
					return type;
				}
			}
			return null;
		}
	}

	enum UartCodePackageIndex {
		Uart_CODE_HEAD_INDEX(0), Uart_CODE_GROUP_INDEX(1), Uart_CODE_CODE_INDEX(2), Uart_CODE_EVENT_INDEX(3), Uart_CODE_CRC_INDEX(
				4), Uart_CODE_TAIL_INDEX(5);
		public final int value;

		UartCodePackageIndex(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static UartCodePackageIndex getByValue(int value) {
			for (UartCodePackageIndex type : UartCodePackageIndex.values()) {
				if (type.getValue() == value) {
					return type;
				}
			}
			return null;
		}
	}
	
	/**
     * 组
     */
    enum UartSendCodeGroupEnum{
    	/**
    	 * GROUP_POWER_CMD and GROUP_SYSTEM_CMD use 3 and 4, the same numbers as GROUP_PDPOWER and
    	 * GROUP_SYSTEM in UartGetCodeGroupEnum.
    	 */
    	GROUP_LED_MODE1(1),
    	GROUP_LED_MODE2(2), 
    	GROUP_POWER_CMD(3),
    	GROUP_SYSTEM_CMD(4);
    	
    	public final int value;
        UartSendCodeGroupEnum(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
        public static UartSendCodeGroupEnum getByValue(int value) {
            for (UartSendCodeGroupEnum type: UartSendCodeGroupEnum.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return null;
        }
    }
    
    enum UartGetCodeGroupEnum {
    	/**
    	 * No constant here has value 2, so getByValue(2) returns null even though
    	 * UartSendCodeGroupEnum defines 2.
    	 */
    	GROUP_KEYCODE(1),
    	GROUP_PDPOWER(3),
    	GROUP_SYSTEM(4);
    	
    	public final int value;

        UartGetCodeGroupEnum(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
        public static UartGetCodeGroupEnum getByValue(int value) {
            for (UartGetCodeGroupEnum type: UartGetCodeGroupEnum.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return null;
        }
    }

    enum SystemManageEnum {
    	SYSTEM_SET_UPGRADE(1),
    	SYSTEM_GET_UPGRADE(2),
    	SYSTEM_GET_VERSION(3),
    	SYSTEM_SET_POWERMODE_OFF(4),
    	SYSTEM_SET_POWERMODE_ON(5),
    	SYSTEM_GET_PDSTATUS(6),
    	SYSTEM_SET_POWERNORMAL(7);
    	
    	public final int value;

    	SystemManageEnum(int value){
        	this.value = value;
        }
        public int getValue() {
            return value;
        }
        public static SystemManageEnum getByValue(int value) {
            for (SystemManageEnum type: SystemManageEnum.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return null;
        }
    }
    
	enum PowerManageEnum {
		/**
		 * Values start at 0, unlike SystemManageEnum, which starts at 1. A 0 therefore decodes to
		 * POWER_INFORM here and to null there.
		 */
		POWER_INFORM(0),
		POWER_DOWN(1),
		POWER_CANCEL(2),
		POWER_RESTART(3);

		public final int value;

		PowerManageEnum(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static PowerManageEnum getByValue(int value) {
			for (PowerManageEnum type : PowerManageEnum.values()) {
				if (type.getValue() == value) {
					return type;
				}
			}
			return null;
		}
	}
    
    enum PanelLedEnum {
    	LED_DCV(0x01),
    	LED_DCI(0x02),
    	LED_2WR(0x03),
    	LED_CONT(0x04),
    	LED_2ND(0x05),
    	LED_ACV(0x06),
    	LED_ACI(0x07),
    	LED_CAP(0x08),
    	LED_FREQ(0x09),
    	/**
    	 * Declaration order is not numeric: LED_SHIFT (0x0C) comes before 0x0A and 0x0B.
    	 * getByValue does not depend on the order, because the values are distinct and it compares
    	 * each one.
    	 */
    	LED_SHIFT(0x0C),
    	LED_RUN_HOLD(0x0A),
    	LED_SINGLE(0x0B),
    	LED_4WR(0x0D),
    	LED_DIODE(0x0e),
    	LED_PERIOD(0x0F),
    	LED_SENSOR(0x10);
    	
    	public final int value;

    	PanelLedEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        } 
    	public static PanelLedEnum getByValue(int value) {
            for (PanelLedEnum type: PanelLedEnum.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return null;
        }
    }

	enum TCURREnum {
		/**
		 * Each value equals the constant's ordinal, so getByValue(v) for v from 0 to 15 returns
		 * values()[v]; for example, 3 gives CURRENT_1_25A, while 16 or a negative number gives
		 * null.
		 */
		CURRENT_05A(0), CURRENT_07A(1), CURRENT_1A(2), CURRENT_1_25A(3),
		CURRENT_1_5A(4), CURRENT_1_75A(5), CURRENT_2A(6), CURRENT_2_25A(7),
		CURRENT_2_5A(8), CURRENT_2_75A(9), CURRENT_3A(10), CURRENT_3_25A(11),
		CURRENT_3_5A(12), CURRENT_4A(13), CURRENT_4_5A(14), CURRENT_5A(15);
		public final int value;

		TCURREnum(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static TCURREnum getByValue(int value) {
			for (TCURREnum type : TCURREnum.values()) {
				if (type.getValue() == value) {
					return type;
				}
			}
			return null;
		}
	}

	enum TVoltEnum {
		/**
		 * Values 0 to 6 equal the ordinals, so getByValue(6) returns PDO_SELECT_20V and
		 * getByValue(7) returns null.
		 */
		PDO_UNattached(0), PDO_SELECT_5V(1), PDO_SELECT_9V(2), PDO_SELECT_12V(3), PDO_SELECT_15V(
				4), PDO_SELECT_18V(5), PDO_SELECT_20V(6);
		public final int value;

		TVoltEnum(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static TVoltEnum getByValue(int value) {
			for (TVoltEnum type : TVoltEnum.values()) {
				if (type.getValue() == value) {
					return type;
				}
			}
			return null;
		}
	}

}
