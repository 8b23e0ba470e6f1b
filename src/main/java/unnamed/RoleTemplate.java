/*
 * Holds one unit's stats, up to two item buffs and up to two skill effects. TEMPLATES supplies
 * base values: each fully built entry sits at the index equal to its id, and null slots have no
 * unit. The copy constructor clones a template into a working unit. levelUp raises stats in a
 * fixed rotation. Derived getters combine stats with the first buff. Damage and skill lookups ask
 * each skill in slot order whether apply(this, true) holds. Images load from /role/ resources.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class RoleTemplate {
	public byte maxHp;
	public byte type;
	public byte defenseAtk;
	public byte attackTotal;
	public byte attackBonus;
	public byte defenseTotal;
	public ItemTemplate[] buffs = new ItemTemplate[2];
	public Effect[] skills = new Effect[2];
	public byte[] costs;
	public byte level;
	/**
	 * Entries 0, 1, 3 and 4 use the one-argument constructor, so only their type is set.
	 */
	public static final RoleTemplate[] TEMPLATES = new RoleTemplate[] {
			new RoleTemplate((byte) 0), new RoleTemplate((byte) 1), 
			new RoleTemplate((byte) 2, (byte) 2, (byte) 2, (byte) 15, (byte) 0, (byte) 3, (byte) 4, (byte) 6, (byte) 3, (byte) 5, (byte) 3, (byte) 0, (byte) 3, (byte) 1, (byte) 2, (short) 8192, new byte[] {8, -1, -1, -1}), new RoleTemplate((byte) 3), new RoleTemplate((byte) 4), 
			new RoleTemplate((byte) 5, (byte) 2, (byte) 11, (byte) 18, (byte) 0, (byte) 4, (byte) 5, (byte) 6, (byte) 3, (byte) 5, (byte) 3, (byte) 0, (byte) 2, (byte) 1, (byte) 2, (short) 8448, new byte[] {16, -1, -1, -1}), 
			new RoleTemplate((byte) 6, (byte) 2, (byte) 9, (byte) 30, (byte) 0, (byte) 6, (byte) 6, (byte) 5, (byte) 3, (byte) 5, (byte) 3, (byte) 4, (byte) 4, (byte) 1, (byte) 2, (short) 1792, new byte[] {9, -1, -1, -1}), 
			new RoleTemplate((byte) 7, (byte) 2, (byte) 12, (byte) 23, (byte) 0, (byte) 6, (byte) 4, (byte) 6, (byte) 3, (byte) 5, (byte) 3, (byte) 2, (byte) 8, (byte) 0, (byte) 2, (short) 8704, new byte[] {9, -1, -1, -1}), 
			null, null, 
			new RoleTemplate((byte) 10, (byte) 2, (byte) 10, (byte) 16, (byte) 0, (byte) 4, (byte) 5, (byte) 6, (byte) 3, (byte) 6, (byte) 3, (byte) 2, (byte) 2, (byte) 0, (byte) 2, (short) 8192, new byte[] {2, -1, -1, -1}), 
			null, null, null,  
			new RoleTemplate((byte) 14, (byte) 2, (byte) 14, (byte) 20, (byte) 0, (byte) 10, (byte) 5, (byte) 6, (byte) 3, (byte) 6, (byte) 3, (byte) 2, (byte) 2, (byte) 0, (byte) 2, (short) 10240, new byte[] {2, -1, -1, -1}), 
			new RoleTemplate((byte) 15, (byte) 2, (byte) 12, (byte) 25, (byte) 0, (byte) 8, (byte) 4, (byte) 6, (byte) 3, (byte) 5, (byte) 3, (byte) 2, (byte) 9, (byte) 0, (byte) 2, (short) 8704, new byte[] {10, -1, -1, -1}), 
			new RoleTemplate((byte) 16, (byte) 2, (byte) 2, (byte) 18, (byte) 0, (byte) 5, (byte) 4, (byte) 6, (byte) 3, (byte) 5, (byte) 3, (byte) 0, (byte) 3, (byte) 1, (byte) 3, (short) 8192, new byte[] {9, -1, -1, -1}), 
			new RoleTemplate((byte) 17, (byte) 2, (byte) 9, (byte) 30, (byte) 0, (byte) 8, (byte) 6, (byte) 6, (byte) 3, (byte) 6, (byte) 3, (byte) 5, (byte) 5, (byte) 1, (byte) 4, (short) 1792, new byte[] {10, -1, -1, -1}), 
			new RoleTemplate((byte) 18, (byte) 2, (byte) 15, (byte) 22, (byte) 0, (byte) 8, (byte) 7, (byte) 10, (byte) 3, (byte) 6, (byte) 3, (byte) 5, (byte) 5, (byte) 1, (byte) 4, (short) 8192, new byte[] {36, -1, -1, -1}), 
			new RoleTemplate((byte) 19, (byte) 2, (byte) 11, (byte) 30, (byte) 0, (byte) 15, (byte) 5, (byte) 12, (byte) 3, (byte) 7, (byte) 3, (byte) 5, (byte) 6, (byte) 1, (byte) 4, (short) 3328, new byte[] {20, -1, -1, -1}), 
			new RoleTemplate((byte) 20, (byte) 2, (byte) 11, (byte) 25, (byte) 0, (byte) 12, (byte) 5, (byte) 10, (byte) 3, (byte) 8, (byte) 3, (byte) 5, (byte) 5, (byte) 1, (byte) 4, (short) 8448, new byte[] {19, -1, -1, -1}), 
			new RoleTemplate((byte) 21, (byte) 2, (byte) 9, (byte) 33, (byte) 0, (byte) 9, (byte) 6, (byte) 7, (byte) 3, (byte) 6, (byte) 3, (byte) 6, (byte) 7, (byte) 1, (byte) 4, (short) 7680, new byte[] {13, -1, -1, -1}), 
			null, null, 
			new RoleTemplate((byte) 24, (byte) 2, (byte) 14, (byte) 22, (byte) 0, (byte) 15, (byte) 5, (byte) 8, (byte) 3, (byte) 6, (byte) 3, (byte) 2, (byte) 7, (byte) 0, (byte) 2, (short) 10240, new byte[] {4, -1, -1, -1}), 
			new RoleTemplate((byte) 25, (byte) 2, (byte) 10, (byte) 30, (byte) 0, (byte) 18, (byte) 5, (byte) 12, (byte) 3, (byte) 12, (byte) 3, (byte) 8, (byte) 8, (byte) 0, (byte) 4, (short) 2048, new byte[] {5, -1, -1, -1}), 
			new RoleTemplate((byte) 26, (byte) 2, (byte) 9, (byte) 33, (byte) 0, (byte) 12, (byte) 6, (byte) 10, (byte) 3, (byte) 8, (byte) 3, (byte) 6, (byte) 8, (byte) 1, (byte) 4, (short) 8192, new byte[] {13, -1, -1, -1}), 
			new RoleTemplate((byte) 27, (byte) 2, (byte) 17, (byte) 25, (byte) 15, (byte) 0, (byte) 5, (byte) 12, (byte) 7, (byte) 10, (byte) 3, (byte) 2, (byte) 6, (byte) 1, (byte) 10, (short) 2304, new byte[] {30, -1, -1, -1}), 
			new RoleTemplate((byte) 28, (byte) 2, (byte) 18, (byte) 50, (byte) 0, (byte) 50, (byte) 7, (byte) 40, (byte) 40, (byte) 40, (byte) 3, (byte) 40, (byte) 40, (byte) 2, (byte) 40, (short) 26624, new byte[] {23, -1, -1, -1}), 
			new RoleTemplate((byte) 29, (byte) 2, (byte) 17, (byte) 30, (byte) 20, (byte) 0, (byte) 5, (byte) 15, (byte) 7, (byte) 10, (byte) 3, (byte) 5, (byte) 8, (byte) 1, (byte) 12, (short) 2304, new byte[] {31, -1, -1, -1}), 
			new RoleTemplate((byte) 30, (byte) 2, (byte) 18, (byte) 50, (byte) 0, (byte) 25, (byte) 7, (byte) 20, (byte) 10, (byte) 10, (byte) 3, (byte) 25, (byte) 15, (byte) 2, (byte) 10, (short) 26624, new byte[] {23, -1, -1, -1}), 
			new RoleTemplate((byte) 31, (byte) 2, (byte) 18, (byte) 50, (byte) 0, (byte) 28, (byte) 7, (byte) 20, (byte) 10, (byte) 12, (byte) 3, (byte) 25, (byte) 15, (byte) 2, (byte) 10, (short) 2816, new byte[] {23, -1, -1, -1}), 
			new RoleTemplate((byte) 32, (byte) 2, (byte) 12, (byte) 35, (byte) 0, (byte) 12, (byte) 4, (byte) 12, (byte) 3, (byte) 8, (byte) 3, (byte) 5, (byte) 12, (byte) 0, (byte) 2, (short) 8192, new byte[] {14, -1, -1, -1})
	};
	public static final byte[][][] STAT_TABLE = new byte[][][] {{{0, 6, 4}, {1, 5, 11}, {1, 9, 11}, {4, 4, 5}, {3, 10, 5}, {4, 4, 11}}, {{6, 7, 3}, {2, 4, 6}, {2, 10, 6}, {6, 7, 19}}, {{28, 6, 5}, {27, 5, 6}, {7, 5, 11}, {7, 7, 11}, {2, 4, 13}, {2, 8, 13}}};
	public static final byte[][] GROWTH_TABLE = new byte[][] {{3, 0}, {3, 3}, {5, 4}, {5, 1}, {10, 8}, {10, 9}, {13, 11}, {21, 12}, {23, 13}, {33, 22}, {37, 23}};
	public static RoleTemplate[] INSTANCES = new RoleTemplate[11];
	public byte actionCount;
	public short portraitId;
	public byte elementId;
	public byte healthBase;
	public byte rangeBase;
	public byte hitBonus;
	public byte id;
	public byte speed;
	public byte moveBase;
	public byte hp;
	public short reserved;
	public byte moveBonus;

	/**
	 * Only index 9 yields a label, chosen by actionCount 0 to 3. Any other index or count returns
	 * null.
	 */
	public final String getElementName(int index) {
		if (index == 9) {
			switch (this.actionCount) {
			case 0:
				return "理";
			case 1:
				return "光";
			case 2:
				return "雷";
			case 3:
				return "炎";
			default:
				return null;
			}
		}
		return null;
	}

	/**
	 * Stat 0 is attackBonus when it is non-zero, otherwise attackTotal, the same rule levelUp
	 * uses. Unknown indexes return 0.
	 */
	public final int getStat(int statIndex) {
		switch (statIndex) {
		case 0:
			return this.attackBonus != 0 ? this.attackBonus : this.attackTotal;
		case 1:
			return this.hp;
		case 2:
			return this.speed;
		case 3:
			return this.moveBase;
		case 4:
			return this.defenseAtk;
		case 5:
			return this.defenseTotal;
		case 6:
			return this.hitBonus;
		case 7:
			return this.healthBase;
		case 8:
			return this.rangeBase;
		default:
			return 0;
		}
	}
	
	public final String getTypeName() {
		// The id indexes the shared unit-name array.
		return StringTableElement.getUnitNames()[this.id];
	}

	/**
	 * Fields are passed in the order the full constructor stores them, so each copied field lands
	 * back on itself. level, hp, reserved, buffs and skills are not carried over: the copy gets
	 * empty buff and skill slots and level 0.
	 */
	public RoleTemplate(RoleTemplate source) {
		this(source.id, source.elementId, source.type, source.maxHp, source.attackBonus, source.attackTotal, source.healthBase,
				source.speed, source.rangeBase, source.moveBase, source.moveBonus, source.defenseAtk,
				source.defenseTotal, source.actionCount, source.hitBonus, source.portraitId, source.costs);
	}

	/**
	 * Every field other than type stays zero, and costs stays null.
	 */
	private RoleTemplate(byte unitType) {
		this.type = unitType;
	}

	public RoleTemplate(byte id, byte camp, byte type, byte maxHp, byte talent, byte moveBase, byte mobility,
			byte speed, byte stamina, byte rangeBase, byte moveType, byte defenseBase, byte moveBonus,
			byte elementType, byte hitBonus, short defenseAtk, byte[] costs) {
		// Parameters are stored by position, not by name. For example, talent fills attackBonus,
		// moveBase fills attackTotal, moveBonus fills defenseTotal, and the short defenseAtk fills
		// portraitId.
		this.id = id;
		this.elementId = camp;
		this.type = type;
		this.reserved = 0;
		this.maxHp = maxHp;
		this.attackBonus = talent;
		this.attackTotal = moveBase;
		this.healthBase = mobility;
		this.speed = speed;
		this.rangeBase = stamina;
		this.moveBase = rangeBase;
		this.moveBonus = moveType;
		this.defenseAtk = defenseBase;
		this.defenseTotal = moveBonus;
		this.actionCount = elementType;
		this.hitBonus = hitBonus;
		this.portraitId = defenseAtk;

		// costs is copied element by element, so later edits do not reach the template's array.
		this.costs = new byte[costs.length];
		for (int i = 0; i < costs.length; i++) {
			this.costs[i] = costs[i];
		}
	}

	public final Image loadIcon() {
		// The high byte of portraitId names the file: 8192 >> 8 = 32 gives "/role/32.dat". A
		// missing resource returns null.
		String path = new StringBuffer("/role/").append(this.portraitId >> 8).append(".dat").toString();
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			return null;
		}
	}

	public final Image loadPortrait() {
		// The file number is type + 1, so type 2 loads "/role/role_3x.dat".
		String path = new StringBuffer("/role/role_").append(this.type + 1).append("x.dat").toString();
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			return null;
		}
	}

	// Each level grants three points, handed out round-robin over eight stats.
	public final void levelUp(int levels) {
		// level is overwritten, not added to. The points are added to the current values, so a
		// second call raises the stats again.
		this.level = (byte) levels;
		levels *= 3;

		// The rotation restarts at slot 0 on every call. For example, levelUp(3) gives 9 points:
		// every stat gets +1 and slot 0 (attack) gets +2.
		for (int i = 0; levels > 0; levels--) {
			byte statValue = 0;
			switch (i) {
			case 0:
				statValue = this.attackBonus != 0 ? this.attackBonus : this.attackTotal;
				break;

			case 1:
				statValue = this.maxHp;
				break;
			case 2:
				statValue = this.speed;
				break;
			case 3:
				statValue = this.moveBase;
				break;
			case 4:
				statValue = this.defenseAtk;
				break;
			case 5:
				statValue = this.defenseTotal;
				break;
			case 6:
				statValue = this.hitBonus;
				break;
			case 7:
				statValue = this.rangeBase;
				break;
			}

			// The byte cast wraps, so 127 + 1 becomes -128.
			statValue = (byte) (statValue + 1);
			switch (i) {
			case 0:
				if (this.attackBonus != 0) {
					this.attackBonus = statValue;
				} else {
					this.attackTotal = statValue;
				}
				break;

			case 1:
				this.maxHp = statValue;
				break;
			case 2:
				this.speed = statValue;
				break;
			case 3:
				this.moveBase = statValue;
				break;
			case 4:
				this.defenseAtk = statValue;
				break;
			case 5:
				this.defenseTotal = statValue;
				break;
			case 6:
				this.hitBonus = statValue;
				break;
			case 7:
				this.rangeBase = statValue;
				break;
			}
			i++;
			if (i > 7) {
				i = 0;
			}
		}
	}

	public final int getAttackPower() {
		int power = this.attackBonus != 0 ? this.attackBonus : this.attackTotal;
		// Only the first buff's cost is added; a second buff has no effect here.
		return this.buffs[0] != null ? power + this.buffs[0].cost : power;
	}

	public final int getDamageAgainst(RoleTemplate defender) {
		// The base is defenseTotal when the defender's attackBonus is 0, otherwise hitBonus.
		int damage = defender.attackBonus == 0 ? this.defenseTotal : this.hitBonus;

		int bonus = 0;
		int index = 0;
		while (index < this.skills.length) {
			// Only the first skill that applies adds its amount, so at most one skill counts.
			if (this.skills[index] != null && this.skills[index].apply(this, true)) {
				bonus = this.skills[index].amount;
				break;
			}
			index++;
		}

		return damage + bonus;
	}

	public final int getPixelX() {
		// Equals speed × 8 plus the first buff's durability. Speed 6 with no buff gives 48.
		return this.buffs[0] != null ? (this.speed << 3) + this.buffs[0].durability : this.speed << 3;
	}

	public final int getPixelY() {
		return this.buffs[0] != null ? this.defenseAtk + this.buffs[0].armor : this.defenseAtk;
	}

	public final int getPixelWidth() {
		// Equals speed × 16 minus twice the first buff's height. Speed 6 with no buff gives 96.
		return this.buffs[0] != null ? (this.speed << 4) - (this.buffs[0].height << 1) : this.speed << 4;
	}

	public final int getHitDamage(RoleTemplate other, int baseDamage) {
		// Level 40 or higher always yields 0.
		if (this.level >= 40) {
			return 0;
		}
		// bonus is floored at 1 and doubled during battle, and the result is bonus × baseDamage /
		// 4. For example, this level 5, other level 3 and base 10: bonus 2 gives 5, or 10 in
		// battle. Equal levels give bonus 4, which returns baseDamage unchanged outside battle.
		int bonus = other.level - this.level + 4;
		if (bonus <= 0) {
			bonus = 1;
		}
		if (BattleLogic.inBattle) {
			bonus <<= 1;
		}
		return bonus * baseDamage >> 2;
	}

	public final int getPixelHeight() {
		return this.moveBase << 3;
	}

	public final int getFrameWidth() {
		return Balance.baseStats[this.type][3];
	}

	public final void removeSkillAt(int index) {
		// The slot must be non-null. When its count reaches zero, later skills shift down and the
		// last slot is cleared, which keeps filled slots at the front.
		this.skills[index].count--;
		if (this.skills[index].count <= 0) {
			for (int skillIndex = index; skillIndex < this.skills.length - 1; skillIndex++) {
				this.skills[skillIndex] = this.skills[skillIndex + 1];
			}
			this.skills[this.skills.length - 1] = null;
		}
	}

	public final void removeBuffStack() {
		// buffs[0] must be non-null. When it is used up, the second buff moves into slot 0.
		this.buffs[0].count--;
		if (this.buffs[0].count <= 0) {
			this.buffs[0] = this.buffs[1];
			this.buffs[1] = null;
		}
	}

	public final boolean isVisibleOnBoard() {
		if (this.buffs[0] != null) {
			// Visible whenever there is no buff; otherwise visible only when
			// Balance.isCompatible(type, tier) is false.
			return !Balance.isCompatible(this.type, this.buffs[0].tier);
		}
		return true;
	}

	public final boolean hasBothBuffSlots() {
		return this.buffs[0] != null && this.buffs[1] != null;
	}

	public final void addBuff(ItemTemplate buff) {
		// Slot 0 is filled first. Otherwise slot 1 is overwritten even if it is occupied, dropping
		// the buff that was there.
		if (this.buffs[0] == null) {
			this.buffs[0] = buff;
			return;
		}
		this.buffs[1] = buff;
	}

	public final boolean hasBuff(ItemTemplate buff) {
		// Buffs are matched by typeId, not by identity.
		if (this.buffs[0] != null && this.buffs[0].typeId == buff.typeId) {
			return true;
		}
		return this.buffs[1] != null && this.buffs[1].typeId == buff.typeId;
	}

	public final void addSkill(Effect skill) {
		if (this.skills[0] == null) {
			this.skills[0] = skill;
			return;
		}
		this.skills[1] = skill;
	}

	public final void removeSkill(Effect skill) {
		// Matching is by identity (==). Removing slot 0 moves slot 1 up.
		if (this.skills[0] == skill) {
			this.skills[0] = this.skills[1];
			this.skills[1] = null;
			return;
		}

		if (this.skills[1] == skill) {
			this.skills[1] = null;
		}
	}

	public final void removeBuff(ItemTemplate buff) {
		// Matching is by identity, as in removeSkill, so filled slots stay packed at the front.
		if (this.buffs[0] == buff) {
			this.buffs[0] = this.buffs[1];
			this.buffs[1] = null;
			return;
		}

		if (this.buffs[1] == buff) {
			this.buffs[1] = null;
		}
	}

	public final boolean hasBothSkillSlots() {
		return this.skills[0] != null && this.skills[1] != null;
	}

	public final int findActiveSkill() {
		// Uses the same slot-order scan as getDamageAgainst and returns -1 when no skill applies.
		for (int i = 0; i < this.skills.length; i++) {
			if (this.skills[i] != null && this.skills[i].apply(this, true)) {
				return i;
			}
		}
		return -1;
	}
}
