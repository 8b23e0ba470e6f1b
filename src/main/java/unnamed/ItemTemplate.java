/*
 * Holds one item type as public byte fields, together with a static table of predefined types. The
 * main constructor fills every field from its arguments and starts count at maxCount. The copy
 * constructor routes through that constructor, so a copy also restarts count at the source's
 * maxCount instead of carrying over the source's count. describe and getTypeName turn the fields
 * into display text through string arrays from StringTableElement. compareTier ranks two types by
 * tier in a three-way cycle.
 */
package unnamed;

public final class ItemTemplate
{
    public byte tier;
    public byte cost;
    public byte maxCount;
    public byte category;
    public byte typeId;
    /**
     * Current amount, set to maxCount by every constructor; WarehouseList shows it as
     * count/maxCount.
     */
    public byte count;
    public byte chance;
    public byte armor;
    public byte height;
    public byte width;
    public byte durability;

	/**
	 * The argument order here must match the ten-parameter constructor exactly: all parameters are
	 * bytes, so a swapped pair would still compile.
	 */
	public ItemTemplate(ItemTemplate other)
	{
		this (other.typeId,other.category, other.width, other.height, other.cost, other.durability, other.armor, other.maxCount, other.tier, other.chance);
		
	}
    /**
     * Parameters arrive in a different order from the field declarations, and all ten are bytes,
     * so callers such as the TEMPLATES table must follow this exact sequence.
     */
    public ItemTemplate (byte typeId, byte category, byte width, byte height, byte cost, byte durability, byte armor, byte maxCount, byte tier, byte chance)
    {
        super();
        this.typeId      = typeId;
        this.category    = category;
        this.width       = width;
        this.height      = height;
        this.cost        = cost;
        this.durability  = durability;
		this.armor       = armor;
        this.maxCount    = maxCount;
        this.count       = maxCount;
        this.tier        = tier;
        this.chance      = chance;
    }

    public final String describe ()
    {
        String labels[] = StringTableElement.getWeaponStatLabels();
        StringBuffer detail = new StringBuffer ();
        // Labels alternate with values in the order label0 width, label1 height, label2 cost,
        // label3 durability, label4 armor, so the label array needs at least five entries; tier,
        // chance and count are not shown.
        detail.append(labels[0]).append(width).append(labels[1]).append(height).append(labels[2]).append(cost).append(labels[3]).append(durability).append(labels[4]).append(armor);
        return detail.toString();
    }

    public final String  getTypeName()
    {
        String names[] = StringTableElement.getWeaponNames();
        // typeId is used directly as an array index, so the name array needs an entry for every
        // typeId in use, 0 to 41 for the table below.
        return names[typeId];
    }

    /**
     * Treats tiers 1, 2 and 3 as a cycle. It returns 0 for equal tiers, 1 when other's tier is the
     * next one (1 to 2, 2 to 3, 3 to 1) and 2 when it is the previous one. For example, this.tier
     * 2 against other.tier 3 gives 1, and against other.tier 1 gives 2.
     */
    public final int compareTier(ItemTemplate other)
    {
        // A null opponent scores 2, the same result as facing the previous tier.
        if (other == null)return 2;
        switch (tier)
        {
            case 1:
                switch (other.tier)
                {
                    case 1:return 0;
                    case 2:return 1;
                    case 3:return 2;
                }
                break;
            case 2:
                switch (other.tier)
                {
                    case 1:return 2;
                    case 2:return 0;
                    case 3:return 1;
                }
                break;
            case 3:
                switch (other.tier)
                {
                    case 1:return 1;
                    case 2:return 2;
                    case 3:return 0;
                }
                break;
        }
        // Any tier outside 1 to 3 on either side, such as tiers 4 to 7 in the table, ends here and
        // counts as equal.
        return 0;
    }
	
	/**
	 * Entry i is built with typeId i, so TEMPLATES[typeId] finds that type. Arguments follow the
	 * constructor order: the first entry is typeId 0, category 0, width 1, height 7, cost 8,
	 * durability 70, armor 0, maxCount 25, tier 1, chance 5. Every value fits the signed byte
	 * range up to 127, including the cost of 100.
	 */
	public static final ItemTemplate[] TEMPLATES ={new ItemTemplate( (byte)0,(byte)0, (byte)1, (byte)7, (byte)8, (byte)70, (byte)(0), (byte)25, (byte)1, (byte)5),
    new ItemTemplate((byte)1,(byte)0, (byte)1, (byte)7, (byte)10, (byte)70, (byte)(2), (byte)30, (byte)1, (byte)8),
    new ItemTemplate((byte)2,(byte)2, (byte)1, (byte)8, (byte)12, (byte)80, (byte)(2), (byte)25, (byte)1, (byte)12),
    new ItemTemplate((byte)3,(byte)2, (byte)1, (byte)8, (byte)14, (byte)80, (byte)(4), (byte)30, (byte)1, (byte)20),
    new ItemTemplate((byte)4,(byte)1, (byte)1, (byte)9, (byte)15, (byte)80, (byte)(10), (byte)25, (byte)1, (byte)100),
    new ItemTemplate((byte)5,(byte)1, (byte)1, (byte)9, (byte)17, (byte)80, (byte)(10), (byte)25, (byte)1, (byte)100),
    new ItemTemplate((byte)6,(byte)3, (byte)1, (byte)8, (byte)20, (byte)90, (byte)(15), (byte)25, (byte)1, (byte)100),
    new ItemTemplate((byte)7,(byte)3, (byte)1, (byte)8, (byte)25, (byte)90, (byte)(20), (byte)25, (byte)1, (byte)100),
	new ItemTemplate((byte)8,(byte)4, (byte)1, (byte)10, (byte)10, (byte)70, (byte)(0), (byte)25, (byte)2, (byte)5),
    new ItemTemplate((byte)9,(byte)4, (byte)1, (byte)10, (byte)11, (byte)70, (byte)(0), (byte)30, (byte)2, (byte)8),
    new ItemTemplate((byte)10,(byte)6, (byte)1, (byte)11, (byte)14, (byte)70, (byte)(0), (byte)25, (byte)2, (byte)10),
    new ItemTemplate((byte)11,(byte)6, (byte)1, (byte)10, (byte)16, (byte)80, (byte)(4), (byte)30, (byte)2, (byte)20),
    new ItemTemplate((byte)12,(byte)5, (byte)1, (byte)11, (byte)17, (byte)85, (byte)(10), (byte)25, (byte)2, (byte)100),
    new ItemTemplate((byte)13,(byte)5, (byte)1, (byte)11, (byte)20, (byte)85, (byte)(10), (byte)25, (byte)2, (byte)100),
    new ItemTemplate((byte)14,(byte)7, (byte)1, (byte)11, (byte)22, (byte)90, (byte)(15), (byte)25, (byte)2, (byte)100),
    new ItemTemplate((byte)15,(byte)7, (byte)1, (byte)11, (byte)25, (byte)90, (byte)(20), (byte)25, (byte)2, (byte)100),
    new ItemTemplate((byte)16,(byte)8, (byte)1, (byte)9, (byte)9, (byte)65, (byte)(0), (byte)28, (byte)3, (byte)5),
    new ItemTemplate((byte)17,(byte)8, (byte)1, (byte)11, (byte)9, (byte)70, (byte)(0), (byte)30, (byte)3, (byte)8),
	
    new ItemTemplate((byte)18,(byte)10, (byte)1, (byte)10, (byte)13, (byte)75, (byte)(0), (byte)25, (byte)3, (byte)12),
    new ItemTemplate((byte)19,(byte)10, (byte)1, (byte)10, (byte)15, (byte)80, (byte)(0), (byte)30, (byte)3, (byte)20), 
	
    new ItemTemplate((byte)20,(byte)9, (byte)1, (byte)11, (byte)18, (byte)85, (byte)(10), (byte)25, (byte)3, (byte)100),
    new ItemTemplate((byte)21,(byte)9, (byte)1, (byte)11, (byte)20, (byte)85, (byte)(10), (byte)25, (byte)3, (byte)100),
    new ItemTemplate((byte)22,(byte)11, (byte)1, (byte)10, (byte)22, (byte)90, (byte)(15), (byte)25, (byte)3, (byte)100),
    new ItemTemplate((byte)23,(byte)11, (byte)1, (byte)10, (byte)26, (byte)95, (byte)(20), (byte)25, (byte)3, (byte)100),
    new ItemTemplate((byte)24,(byte)12, (byte)2, (byte)4, (byte)8, (byte)95, (byte)(0), (byte)25, (byte)4, (byte)10),
	
    new ItemTemplate((byte)25,(byte)12, (byte)2, (byte)5, (byte)10, (byte)95, (byte)(0), (byte)25, (byte)4, (byte)12),
	
    new ItemTemplate((byte)26,(byte)12, (byte)2, (byte)5, (byte)12, (byte)95, (byte)(2), (byte)30, (byte)4, (byte)16),
	
    new ItemTemplate((byte)27,(byte)12, (byte)2, (byte)5, (byte)14, (byte)95, (byte)(5), (byte)30, (byte)4, (byte)20),
	
	
    new ItemTemplate((byte)28,(byte)13, (byte)2, (byte)15, (byte)6, (byte)90, (byte)(10), (byte)20, (byte)5, (byte)100),
    new ItemTemplate((byte)29,(byte)13, (byte)2, (byte)4, (byte)17, (byte)90, (byte)(10), (byte)20, (byte)5, (byte)100),
    new ItemTemplate((byte)30,(byte)13, (byte)2, (byte)4, (byte)19, (byte)90, (byte)(15), (byte)20, (byte)5, (byte)100),
    new ItemTemplate((byte)31,(byte)13, (byte)2, (byte)4, (byte)25, (byte)90, (byte)(20), (byte)20, (byte)5, (byte)100),
	
    new ItemTemplate((byte)32,(byte)14, (byte)1, (byte)2, (byte)10, (byte)100, (byte)(0), (byte)20, (byte)6, (byte)20),
    new ItemTemplate((byte)33,(byte)15, (byte)1, (byte)2, (byte)100, (byte)100, (byte)(0), (byte)10, (byte)6, (byte)100),
    new ItemTemplate((byte)34,(byte)18, (byte)2, (byte)7, (byte)7, (byte)85, (byte)(0), (byte)25, (byte)7, (byte)5),
    new ItemTemplate((byte)35,(byte)18, (byte)2, (byte)5, (byte)9, (byte)85, (byte)(0), (byte)30, (byte)7, (byte)10),
    new ItemTemplate((byte)36,(byte)16, (byte)2, (byte)5, (byte)12, (byte)85, (byte)(2), (byte)30, (byte)7, (byte)15),
    new ItemTemplate((byte)37,(byte)16, (byte)2, (byte)5, (byte)13, (byte)85, (byte)(5), (byte)30, (byte)7, (byte)22),
	
    new ItemTemplate((byte)38,(byte)17, (byte)2, (byte)6, (byte)15, (byte)95, (byte)(10), (byte)20, (byte)7, (byte)100),
    new ItemTemplate((byte)39,(byte)17, (byte)2, (byte)6, (byte)17, (byte)95, (byte)(10), (byte)25, (byte)7, (byte)100),
    new ItemTemplate((byte)40,(byte)19, (byte)2, (byte)7, (byte)18, (byte)95, (byte)(15), (byte)20, (byte)7, (byte)100),
    new ItemTemplate((byte)41,(byte)19, (byte)2, (byte)6, (byte)22, (byte)95, (byte)(20), (byte)25, (byte)7, (byte)100),
    };
    
}
