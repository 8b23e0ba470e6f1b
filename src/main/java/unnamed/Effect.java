package unnamed;

public final class Effect
{
  public byte maxCount;
  public byte count;
  public byte amount;
  public byte kind;
  public byte price;
  public byte nameIndex;
  public static final Effect[] effectTable = {
    new Effect((byte)0, (byte)0, (byte)10, (byte)3, (byte)4), new Effect((byte)1, (byte)0, (byte)20, (byte)2, (byte)8), new Effect((byte)2, (byte)1, (byte)100, (byte)2, (byte)100), new Effect((byte)3, (byte)2, (byte)6, (byte)3, (byte)10), new Effect((byte)4, (byte)2, (byte)10, (byte)2, (byte)20), new Effect((byte)5, (byte)3, (byte)1, (byte)1, (byte)100), new Effect((byte)6, (byte)4, (byte)3, (byte)1, (byte)100), new Effect((byte)7, (byte)4, (byte)3, (byte)1, (byte)100), new Effect((byte)8, (byte)4, (byte)3, (byte)1, (byte)100), new Effect((byte)9, (byte)5, (byte)50, (byte)1, (byte)100), 
    new Effect((byte)10, (byte)3, (byte)40, (byte)1, (byte)100), new Effect((byte)11, (byte)2, (byte)20, (byte)2, (byte)100) };
  
  public final boolean canApply(RoleTemplate role)
  {
    switch (this.kind)
    {
    case 0: 
    case 1: 
      if (role.hp < role.maxHp) {
        return true;
      }
      return false;
    case 2: 
      return false;
    }
    return true;
  }
  
  public final boolean apply(RoleTemplate role, boolean inBattle)
  {
    int remaining;
    switch (this.kind)
    {
    case 0: 
    case 1: 
      if (!inBattle)
      {
        UpgradeBox box;
        (box = UpgradeBox.instance).setTitle("体");
        box.setStep(role.maxHp);
        box.setProgress(role.hp);
        role.hp += this.amount;
        if (role.hp > role.maxHp) {
          role.hp = role.maxHp;
        }
        box.setMaxProgress(role.hp);
        box.setVisible(true);
        GameEngine.setActiveScreen(box);
        box.setY(GameEngine.getScreenHeight() >> 1);
        return true;
      }
      break;
    case 2: 
      if (inBattle) {
        return true;
      }
      break;
    case 3: 
      if (!inBattle)
      {
        CharacterInfoElement.setUpgradeSource(role);
        for (remaining = this.amount; (remaining > 0) && (role.level < 40); remaining--) {
          Balance.levelUp(role);
        }
        BattleLogic.showCharacterInfo(role);
        return true;
      }
      break;
    case 4: 
      if (!inBattle)
      {
        CharacterInfoElement.setUpgradeSource(role);
        switch (this.nameIndex)
        {
        case 6: 
          if (role.attackTotal == 0) {
            role.attackBonus += this.amount;
          } else {
            role.attackTotal += this.amount;
          }
          break;
        case 7: 
          role.maxHp += this.amount;
          role.hp += this.amount;
          break;
        case 8: 
          role.defenseTotal += this.amount;
        }
        BattleLogic.showCharacterInfo(role);
        return true;
      }
      break;
    case 5: 
      if (!inBattle)
      {
        ItemBox.onCoinsAcquired(5000);
        return true;
      }
      break;
    }
    return false;
  }
  
  public Effect(byte nameIndex, byte kind, byte amount, byte maxCount, byte price)
  {
    this.nameIndex = nameIndex;
    this.kind = kind;
    this.amount = amount;
    this.maxCount = maxCount;
    this.count = this.maxCount;
    this.price = price;
  }
  
  public Effect(Effect source)
  {
    this(source.nameIndex, source.kind, source.amount, source.maxCount, source.price);
  }
  
  public final String getDescription()
  {
    return StringTableElement.getItemDescriptions()[this.nameIndex];
  }
  
  public final String getName()
  {
    return StringTableElement.getItemNames()[this.nameIndex];
  }
}
