package unnamed;

public final class Balance {
	private static byte[] actionCounts = new byte[] {4, 3, 2, 3, 3, 2, 3, 3, 3,
			2, 3, 3, 2, 3, 1, 2, 4, 2, 3};
	private static byte[][] growthWeights = new byte[][] {
			{10, 10, 15, 15, 15, 10, 15, 10}, {15, 15, 10, 10, 10, 20, 10, 10},
			{15, 15, 15, 15, 10, 10, 10, 10}, {15, 10, 15, 15, 10, 15, 10, 10},
			{15, 10, 15, 15, 10, 10, 15, 10}, {15, 10, 10, 10, 10, 10, 20, 15},
			{15, 10, 10, 10, 10, 10, 20, 15}, {10, 15, 15, 15, 10, 10, 15, 10},
			{15, 10, 15, 15, 10, 10, 15, 10}, {20, 10, 10, 10, 10, 20, 10, 10},
			{15, 10, 15, 15, 10, 15, 10, 10}, {20, 15, 10, 10, 15, 10, 10, 10},
			{15, 15, 10, 10, 10, 20, 10, 10}, {20, 15, 10, 10, 15, 10, 10, 10},
			{20, 10, 10, 10, 10, 20, 10, 10}, {15, 10, 15, 15, 10, 10, 15, 10},
			{15, 10, 15, 10, 15, 10, 15, 10}, {15, 10, 10, 10, 10, 10, 20, 15},
			{15, 15, 15, 15, 10, 10, 10, 10},};
	public static final int[][] thresholds = new int[][] {
			{16, 32, 46, 64, 82, 101, 119, 135, 151},
			{16, 32, 59, 82, 104, 125, 147, 170, 193},
			{16, 32, 47, 67, 85, 105, 127, 146, 165},
			{15, 31, 53, 70, 87, 111, 134, 150, 166},
			{15, 30, 52, 70, 88, 112, 137, 153, 169},
			{17, 31, 53, 68, 83, 100, 118, 132, 146},
			{12, 24, 38, 51, 64, 76, 89, 101, 115},
			{15, 32, 53, 85, 117, 141, 162, 194, 226},
			{16, 32, 56, 76, 96, 113, 131, 152, 173},
			{16, 32, 47, 80, 112, 143, 173, 205, 237},
			{14, 28, 44, 63, 82, 97, 113, 133, 152},
			{14, 29, 44, 64, 84, 103, 122, 142, 162},
			{16, 32, 59, 82, 104, 125, 147, 170, 193},
			{16, 32, 62, 82, 102, 122, 142, 162, 182},
			{15, 30, 46, 64, 82, 100, 117, 137, 156},
			{15, 31, 46, 61, 76, 97, 119, 133, 146},
			{17, 32, 50, 66, 82, 107, 132, 147, 162},
			{12, 24, 38, 51, 64, 76, 89, 101, 115},
			{15, 30, 50, 67, 84, 106, 129, 144, 159},};
	public static final int[][] baseStats = new int[][] {{36, 64, 116, 52},
			{60, 121, 217, 60}, {26, 66, 127, 40}, {48, 100, 173, 55},
			{64, 129, 210, 60}, {21, 56, 84, 48}, {19, 50, 80, 45},
			{67, 129, 199, 62}, {27, 57, 84, 48}, {85, 165, 247, 80},
			{29, 53, 123, 40}, {38, 74, 142, 48}, {60, 121, 217, 60},
			{32, 87, 157, 48}, {35, 66, 99, 46}, {44, 83, 122, 48},
			{45, 112, 177, 60}, {19, 50, 80, 45}, {45, 88, 143, 50}};
	
	public static boolean isCompatible(int id, int group) {
		switch (group) {
		case 1:
			switch (id) {
			case 0:
			case 3:
			case 10:
			case 14:
				return true;
			default:
				break;
			}
			break;
		case 2:
			switch (id) {
			case 1:
			case 2:
			case 4:
			case 7:
			case 9:
			case 12:
			case 16:
				return true;
			default:
				break;
			}
			break;
		case 3:
			switch (id) {
			case 11:
			case 13:
			case 18:
				return true;
			default:
				break;
			}
			break;
		case 4:
		case 5:
			switch (id) {
			case 6:
			case 17:
				return true;
			default:
				break;
			}
			break;
		case 6:
			switch (id) {
			case 5:
				return true;
			default:
				break;
			}
			break;
		case 7:
			switch (id) {
			case 8:
			case 15:
				return true;
			default:
				break;
			}
			break;
		}
		return false;
	}
	
	public static void levelUp(RoleTemplate template) {
		byte type = template.type;
		int actions = actionCounts[type] + Math.abs(GameData.rng.nextInt()) % 3;
		byte[] growths = growthWeights[type];
		while (actions > 0) {
			int stat = 0;
			while (true) {
				int sum = 0;
				int roll = Math.abs(GameData.rng.nextInt()) % 100;
				for (int candidate = 0; candidate < growths.length; ++candidate) {
					if ((sum += growths[candidate]) > roll) {
						stat = candidate;
						break;
					}
				}
				if (growths[stat] >= 10) {
					break;
				}
			}
			int i = 0;
			while (true) {
				if (i < growths.length) {
					if (i == stat) {
						growths[i] = (byte) (growths[i] - (growths.length - 1));
					} else {
						growths[i] = (byte) (growths[i] + 1);
					}
					++i;
					continue;
				}
				switch (stat) {
				case 0:
					if (template.attackBonus == 0) {
						template.attackTotal += 1;
					} else {
						template.attackBonus += 1;
					}
					System.out.println("str up");
					break;
				case 1:
					template.maxHp += 1;
					template.hp += 1;
					System.out.println("hp up");
					break;
				case 2:
					template.speed += 1;
					System.out.println("skill up");
					break;
				case 3:
					template.moveBase += 1;
					System.out.println("speed up");
					break;
				case 4:
					template.defenseAtk += 1;
					System.out.println("luck up");
					break;
				case 5:
					template.defenseTotal += 1;
					System.out.println("def up");
					break;
				case 6:
					template.hitBonus += 1;
					System.out.println("res up");
					break;
				case 7:
					template.rangeBase += 1;
					System.out.println("con up");
					break;
				}
				--actions;
				break;
			}
		}
		template.level += 1;
	}
	
	public static String getStatLabel(int stat, RoleTemplate atk, RoleTemplate def) {
		if (compareStat(stat, atk, def) > 0) {
			switch (stat) {
			case 0:
				return (atk.attackBonus == 0) ? "物攻" : "魔攻";
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				return StringTableElement.getStatNames()[stat];
			case 7:
				return StringTableElement.getStatNames()[stat + 1];
			}
		}
		return null;
	}
	
	public static int compareStat(int stat, RoleTemplate atk, RoleTemplate def) {
		switch (stat) {
		case 0:
			return (atk.attackBonus == 0) ? (def.attackTotal - atk.attackTotal) : (def.attackBonus - atk.attackBonus);
		case 1:
			return def.maxHp - atk.maxHp;
		case 2:
			return def.speed - atk.speed;
		case 3:
			return def.moveBase - atk.moveBase;
		case 4:
			return def.defenseAtk - atk.defenseAtk;
		case 5:
			return def.defenseTotal - atk.defenseTotal;
		case 6:
			return def.hitBonus - atk.hitBonus;
		case 7:
			return def.rangeBase - atk.rangeBase;
		}
		return 0;
	}
}
