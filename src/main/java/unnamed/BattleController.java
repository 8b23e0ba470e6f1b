/*
 * Computes and shows a combat preview panel for the selected unit and one target, with one side's
 * numbers in each outer column. startBattle chooses the acting role by whose turn it is and calls
 * computeCombat to fill the static stat fields. It then marks the outline of the actor's range on
 * the map, moves the cursor to the second role and places the panel on the side of the screen away
 * from the cursor. Event 3 draws from those static fields. Event 5 reads keys: confirm starts the
 * battle scene, the right key cancels, and arrows move to another target and recompute.
 * showAttackRange unmarks the cells that startBattle marked, so both must derive the range the
 * same way.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 战斗状态框
 * Shows the fight status of both sides (HP, damage, hit, critical).
 */
public final class BattleController extends DialogBackground {
   /**
    * Role data of the two sides, set by computeCombat or by target cycling and cleared on event 2;
    * drawing stops early while either is null.
    */
   private static RoleTemplate attacker;
   private static RoleTemplate defender;
   /**
    * Panel colours, read by readFrom in the order header, hp, pillar, rightPillar; event 2 nulls
    * them, so drawing needs readFrom to have run again.
    */
   private Color headerColor;
   private Color hpColor;
   private Color pillarColor;
   private Color rightPillarColor;
   public static BattleController instance;
   /**
    * The attacker's hp, drawn in the first row of the right column.
    */
   private static int attackerPower;
   /**
    * Drawn in the right column: Hit in the second row, Crit in the third, Defense in the fourth;
    * HitRate is only compared with the other side's to decide the "x2" suffix.
    */
   public static int attackerHit;
   public static int attackerCrit;
   public static int attackerDefense;
   public static int attackerHitRate;
   private static int defenderPower;
   public static int defenderHit;
   public static int defenderCrit;
   public static int defenderDefense;
   public static int defenderHitRate;
   public static int distance;
   /**
    * Result of compareTier. 1 favours the defender, 2 favours the attacker, and any other value
    * leaves both sides unchanged; an attacker with no weapon counts as 1.
    */
   private static int advantage;
   /**
    * Role the cursor currently points at; the find* calls start their search from it when arrows
    * cycle targets.
    */
   private static BattleRole activeTarget;

   public BattleController() {
      // The static methods reach the panel through this field, so one instance must be built
      // before any of them runs.
      instance = this;
   }

   /**
    * Hides the panel and clears the range marks around the selected unit.
    */
   public static void showAttackRange() {
      instance.setVisible(false);
      BattleRole unit;
      if((unit = CursorElement2.getSelectedUnit()) != null) {
         byte range;
         // The range is the width of the first buff item, with 0 treated as 1; the same rule is
         // used when marking in startBattle.
         if((range = unit.roleData.buffs[0].width) == 0) {
            range = 1;
         }

         // Only the outline of the diamond is touched: on each row the two columns at Manhattan
         // distance exactly range. For range 2 at tile (5,5), row 3 gives one cell at x 5, row 4
         // gives x 6 and 4, and row 5 gives x 7 and 3.
         for(int y = unit.tileY - range; y <= unit.tileY + range; ++y) {
            int xHigh = unit.tileX + range - Math.abs(y - unit.tileY);
            int xLow = unit.tileX - range + Math.abs(y - unit.tileY);
            // Cells that fall outside the map are skipped, so units near an edge get only the part
            // of the outline that fits.
            if(y < MapScene.mapWidth && y >= 0 && xHigh < MapScene.mapHeight && xHigh >= 0) {
               GameData.unmarkCell(y, xHigh);
            }

            // At the top and bottom rows xHigh equals xLow, so this check keeps that single tip
            // cell from being handled twice.
            if(xHigh != xLow && y < MapScene.mapWidth && y >= 0 && xLow < MapScene.mapHeight && xLow >= 0) {
               GameData.unmarkCell(y, xLow);
            }
         }

      }
   }

   /**
    * Calculate combat details for the two roles.
    * @param attackerRole attacker
    * @param defenderRole defender
    */
   public static void computeCombat(BattleRole attackerRole, BattleRole defenderRole) {
      // Manhattan distance between the two roles; a side can strike back only if its weapon width
      // equals this value.
      distance = Math.abs(attackerRole.tileY - defenderRole.tileY) + Math.abs(attackerRole.tileX - defenderRole.tileX);
      attacker = attackerRole.roleData;
      defender = defenderRole.roleData;
      int attackerCell = GameData.getCellValue(attackerRole.tileY, attackerRole.tileX);
      int defenderCell = GameData.getCellValue(defenderRole.tileY, defenderRole.tileX);
      // A negative cell value v stands for -v-1, so -1 becomes 0 and -3 becomes 2; the bonus
      // lookups below need the non-negative form.
      if(attackerCell < 0) {
         attackerCell = -attackerCell - 1;
      }

      if(defenderCell < 0) {
         defenderCell = -defenderCell - 1;
      }

      if(attacker.buffs[0] == null) {
         advantage = 1;
      } else {
         advantage = attacker.buffs[0].compareTier(defender.buffs[0]);
      }

      attackerPower = attacker.hp;
      // Damage is attack power minus the target's value from getDamageAgainst minus the terrain
      // defense bonus of the target's cell.
      attackerHit = attacker.getAttackPower() - defender.getDamageAgainst(attacker) - GameData.getDefenseBonus(defenderCell);
      // Example: pixelX 90 against a defender with pixelHeight 30 on a cell with avoid bonus 20
      // gives 90 - 30*120/100 = 54.
      attackerCrit = attacker.getPixelX() - defender.getPixelHeight() * (100 + GameData.getAvoidBonus(defenderCell)) / 100;
      attackerDefense = attacker.getPixelY();
      attackerHitRate = attacker.getPixelWidth();
      defenderPower = defender.hp;
      defenderHit = defender.getAttackPower() - attacker.getDamageAgainst(defender) - GameData.getDefenseBonus(attackerCell);
      defenderCrit = defender.getPixelX() - attacker.getPixelHeight() * (100 + GameData.getAvoidBonus(attackerCell)) / 100;
      defenderDefense = defender.getPixelY();
      defenderHitRate = defender.getPixelWidth();
      // The favoured side gains a fifth on hit, defense and hit rate and a twentieth on crit, and
      // the other side loses the same shares. Hit 25 becomes 30 for the favoured side and 20 for
      // the other. Integer division means values under 5 gain or lose nothing on hit.
      switch(advantage) {
      case 1:
         defenderHit += defenderHit / 5;
         defenderCrit += defenderCrit / 20;
         defenderDefense += defenderDefense / 5;
         defenderHitRate += defenderHitRate / 5;
         attackerHit -= attackerHit / 5;
         attackerCrit -= attackerCrit / 20;
         attackerDefense -= attackerDefense / 5;
         attackerHitRate -= attackerHitRate / 5;
         break;
      case 2:
         attackerHit += attackerHit / 5;
         attackerCrit += attackerCrit / 20;
         attackerDefense += attackerDefense / 5;
         attackerHitRate += attackerHitRate / 5;
         defenderHit -= defenderHit / 5;
         defenderCrit -= defenderCrit / 20;
         defenderDefense -= defenderDefense / 5;
         defenderHitRate -= defenderHitRate / 5;
      }

      // These clamps run before the type and range checks below, so the zeroing further down still
      // overrides them.
      if(attackerHit <= 0) {
         attackerHit = 1;
      }

      if(attackerCrit > 100) {
         attackerCrit = 100;
      }

      if(attackerCrit < 20) {
         attackerCrit = 20;
      }

      if(defenderHit <= 0) {
         defenderHit = 1;
      }

      if(defenderCrit > 100) {
         defenderCrit = 100;
      }

      if(defenderCrit < 20) {
         defenderCrit = 20;
      }

      if(attacker.type == 5) {
         // type 5 heals: the target does not strike back
         if(TurnElement.instance.isMyTurn()) {
            defenderHit = 0;
            defenderDefense = 0;
            defenderCrit = 0;
            defenderHitRate = 0;
            attackerCrit = 100;
            attackerHit = attacker.getAttackPower();
            // Healing is the attack power capped at 50, so 72 shows as 50.
            if(attackerHit > 50) {
               attackerHit = 50;
            }

            attackerHitRate = 0;
         }
      } else {
         ItemTemplate attackerWeapon = attacker.buffs[0];
         ItemTemplate defenderWeapon = defender.buffs[0];
         // A side with no weapon, or whose weapon width differs from the distance, cannot hit. For
         // example a width 1 weapon at distance 2 zeroes hit, defense and crit, but hit rate is
         // kept and still counts in the "x2" comparison.
         if(attackerWeapon == null || attackerWeapon.width != distance) {
            attackerHit = 0;
            attackerDefense = 0;
            attackerCrit = 0;
         }

         if(defenderWeapon == null || defenderWeapon.width != distance) {
            defenderHit = 0;
            defenderDefense = 0;
            defenderCrit = 0;
         }
      }

   }

   /**
    * Shows the panel for a fight between the two roles and marks the range of the acting one.
    * @param first first role
    * @param second second role
    */
   public static void startBattle(BattleRole first, BattleRole second) {
      instance.setVisible(true);
      byte range = 0;
      BattleRole actor;
      // The side whose turn it is acts, and its range is marked; computeCombat still treats first
      // as the attacker on either turn.
      if(TurnElement.instance.isMyTurn()) {
         actor = first;
         activeTarget = second;
      } else {
         actor = second;
         activeTarget = first;
      }

      computeCombat(first, second);
      if((range = actor.roleData.buffs[0].width) == 0) {
         range = 1;
      }

      // Marks the same diamond outline that showAttackRange later clears.
      for(int y = actor.tileY - range; y <= actor.tileY + range; ++y) {
         int xHigh = actor.tileX + range - Math.abs(y - actor.tileY);
         int xLow = actor.tileX - range + Math.abs(y - actor.tileY);
         if(y < MapScene.mapWidth && y >= 0 && xHigh < MapScene.mapHeight && xHigh >= 0) {
            GameData.markCell(y, xHigh);
         }

         if(xHigh != xLow && y < MapScene.mapWidth && y >= 0 && xLow < MapScene.mapHeight && xLow >= 0) {
            GameData.markCell(y, xLow);
         }
      }

      CursorElement2.moveCursorTo(second.tileY, second.tileX, false);
      CursorElement2.instance.setFrameIndex(0);
      // If the cursor sits in the left half of the view, the panel goes to the right edge with a 5
      // px margin; otherwise it goes to the left edge.
      if(CursorElement2.getCursorX() - MapScene.getViewX() <= MapScene.viewTilesW >> 1) {
         instance.setX(GameEngine.getScreenWidth() - instance.getDrawnWidth() - 5);
      } else {
         instance.setX(5);
      }

   }

   public final String typeName() {
      return "战斗状态框元素";
   }

   public final int handleEvent(int event, Object[] args) {
      switch(event) {
      case 2:
         // Event 2 drops colours and roles; the panel needs readFrom and computeCombat again
         // before its next draw.
         this.headerColor = null;
         this.pillarColor = null;
         this.hpColor = null;
         this.rightPillarColor = null;
         attacker = null;
         defender = null;
         break;
      case 3:
         if(this.isVisible()) {
            // While visible, the panel makes itself the active screen, and GameEngine then sends
            // draw and tick messages to it alone until that is cleared.
            GameEngine.setActiveScreen(this);
            super.handleEvent(3, args);
            Graphics graphics = (Graphics)args[1];
            int x = this.getX();
            int y = this.getY();
            int width = this.getDrawnWidth();
            int height = this.getDrawnHeight();
            // The panel is split into thirds: defender values right-aligned in the left third,
            // labels centred, attacker values left-aligned from the right third.
            int column = width / 3;
            graphics.setColor(this.headerColor.getValue());
            // A height of 0 would put all four rows on the same line, so 20 is used as a default.
            if(OptionMenu.itemHeight == 0) {
               OptionMenu.itemHeight = 20;
            }

            graphics.fillRect(x, y + 5, width, OptionMenu.itemHeight);
            graphics.fillRect(x + (column << 1), y + OptionMenu.itemHeight + 5, width - (column << 1), height - (OptionMenu.itemHeight << 1) - 10);
            graphics.setColor(this.hpColor.getValue());
            graphics.fillRect(x + 3, y + 17, width - 6, 8);
            graphics.setColor(this.pillarColor.getValue());
            graphics.fillRect(x, y + OptionMenu.itemHeight + 5, column, height - (OptionMenu.itemHeight << 1) - 10);
            graphics.fillRect(x, y + height - OptionMenu.itemHeight - 5, width, OptionMenu.itemHeight);
            graphics.setColor(this.rightPillarColor.getValue());
            graphics.fillRect(x + 3, y + height - 13, width - 6, 8);
            graphics.setColor(16777215);
            graphics.drawLine(x, y + OptionMenu.itemHeight + 5, x + column, y + OptionMenu.itemHeight + 5);
            graphics.drawLine(x + column, y + OptionMenu.itemHeight + 5, x + column, y + height - OptionMenu.itemHeight - 5);
            graphics.drawLine(x + (column << 1), y + OptionMenu.itemHeight + 5, x + (column << 1), y + height - OptionMenu.itemHeight - 5);
            graphics.drawLine(x + (column << 1), y + height - OptionMenu.itemHeight - 5, x + width, y + height - OptionMenu.itemHeight - 5);
            graphics.setColor(5253120);
            graphics.drawLine(x, y + OptionMenu.itemHeight + 6, x + column - 1, y + OptionMenu.itemHeight + 6);
            graphics.drawLine(x + column - 1, y + OptionMenu.itemHeight + 6, x + column - 1, y + height - OptionMenu.itemHeight - 5);
            graphics.drawLine(x + (column << 1) + 1, y + OptionMenu.itemHeight + 5, x + (column << 1) + 1, y + height - OptionMenu.itemHeight - 6);
            graphics.drawLine(x + (column << 1) + 1, y + height - OptionMenu.itemHeight - 6, x + width, y + height - OptionMenu.itemHeight - 6);
            this.drawEdges(graphics, 14727336, 6322336);
            graphics.setColor(16314504);
            int row1;
            int row2;
            int row3;
            // Rows are spaced one item height apart below the header. With y 0 and itemHeight 20
            // they sit at 25, 45, 65 and 85.
            int row4 = (row3 = (row2 = (row1 = y + OptionMenu.itemHeight + 5) + OptionMenu.itemHeight) + OptionMenu.itemHeight) + OptionMenu.itemHeight;
            if(attacker == null || defender == null) {
               return 0;
            }

            graphics.drawString("体", x + (width >> 1), row1, Graphics.TOP | Graphics.HCENTER);
            if(attacker.type == 5) {
               graphics.drawString("治", x + (width >> 1), row2, Graphics.TOP | Graphics.HCENTER);
            } else {
               graphics.drawString("伤", x + (width >> 1), row2, Graphics.TOP | Graphics.HCENTER);
            }

            graphics.drawString("命", x + (width >> 1), row3, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("必", x + (width >> 1), row4, Graphics.TOP | Graphics.HCENTER);
            graphics.setColor(16777215);
            graphics.drawString(attacker.getTypeName(), x + width - 5, y + 6, Graphics.TOP | Graphics.RIGHT);
            graphics.setColor(12646648);
            graphics.drawString((new StringBuffer(String.valueOf(attackerPower))).toString(), x + (column << 1) + 3, row1, Graphics.TOP | Graphics.LEFT);
            // "x2" is appended when this side's hit rate beats the other's by 100 or more, so 150
            // against 40 shows it and 130 against 40 does not.
            if(attackerHitRate - defenderHitRate >= 100) {
               graphics.drawString((new StringBuffer(String.valueOf(attackerHit))).append("x2").toString(), x + (column << 1) + 3, row2, Graphics.TOP | Graphics.LEFT);
            } else {
               graphics.drawString((new StringBuffer(String.valueOf(attackerHit))).toString(), x + (column << 1) + 3, row2, Graphics.TOP | Graphics.LEFT);
            }

            graphics.drawString((new StringBuffer(String.valueOf(attackerCrit))).toString(), x + (column << 1) + 3, row3, Graphics.TOP | Graphics.LEFT);
            graphics.drawString((new StringBuffer(String.valueOf(attackerDefense))).toString(), x + (column << 1) + 3, row4, Graphics.TOP | Graphics.LEFT);
            int tier;
            // The tier is taken from the weapons again rather than from the advantage field; each
            // flag is passed in swapped order for the two WeaponElement calls.
            boolean defenderFavoured = (tier = attacker.buffs[0].compareTier(defender.buffs[0])) == 1;
            boolean attackerFavoured = tier == 2;
            WeaponElement.show(attacker.buffs[0], x + 5, y + 6, attackerFavoured, defenderFavoured, args);
            graphics.drawString(defender.getTypeName(), x + 5, y + height - 6, Graphics.BOTTOM | Graphics.LEFT);
            graphics.setColor(12646648);
            graphics.drawString((new StringBuffer(String.valueOf(defenderPower))).toString(), x + column - 3, row1, Graphics.TOP | Graphics.RIGHT);
            if(defenderHitRate - attackerHitRate >= 100) {
               graphics.drawString((new StringBuffer(String.valueOf(defenderHit))).append("x2").toString(), x + column - 3, row2, Graphics.TOP | Graphics.RIGHT);
            } else {
               graphics.drawString((new StringBuffer(String.valueOf(defenderHit))).toString(), x + column - 3, row2, Graphics.TOP | Graphics.RIGHT);
            }

            graphics.drawString((new StringBuffer(String.valueOf(defenderCrit))).toString(), x + column - 3, row3, Graphics.TOP | Graphics.RIGHT);
            graphics.drawString((new StringBuffer(String.valueOf(defenderDefense))).toString(), x + column - 3, row4, Graphics.TOP | Graphics.RIGHT);
            WeaponElement.show(defender.buffs[0], x + width - 25, y + height - 22, defenderFavoured, attackerFavoured, args);
         }
         return 0;
      case 5:
         if(GameEngine.getActiveScreen() == this) {
            // args[0] carries the key code at index 0 and the game action at index 1.
            int gameAction = ((int[])args[0])[1];
            int keyCode = ((int[])args[0])[0];
            // The left key or FIRE confirms and goes to the else branch; the right key cancels;
            // anything else is treated as a direction.
            if(keyCode != DeviceModel.getLeftKeyCode() && gameAction != Canvas.FIRE) {
               if(keyCode == DeviceModel.getRightKeyCode()) {
                  showAttackRange();
                  BattleLogic.instance.refreshTurn();
                  GameEngine.setActiveScreen(null);
                  this.setVisible(false);
                  return 3;
               }

               BattleRole target = null;
               switch(gameAction) {
               case Canvas.UP:
                  // Type 5 searches with 1 and every other type with 2, each starting from the
                  // current target.
                  if(attacker.type == 5) {
                     target = CursorElement2.getSelectedUnit().findUp(1, activeTarget);
                  } else {
                     target = CursorElement2.getSelectedUnit().findUp(2, activeTarget);
                  }
                  break;
               case Canvas.LEFT:
                  if(attacker.type == 5) {
                     target = CursorElement2.getSelectedUnit().findLeft(1, activeTarget);
                  } else {
                     target = CursorElement2.getSelectedUnit().findLeft(2, activeTarget);
                  }
                  break;
               case 3:
               case 4:
               default:
                  break;
               case Canvas.RIGHT:
                  if(attacker.type == 5) {
                     target = CursorElement2.getSelectedUnit().findRight(1, activeTarget);
                  } else {
                     target = CursorElement2.getSelectedUnit().findRight(2, activeTarget);
                  }
                  break;
               case Canvas.DOWN:
                  if(attacker.type == 5) {
                     target = CursorElement2.getSelectedUnit().findDown(1, activeTarget);
                  } else {
                     target = CursorElement2.getSelectedUnit().findDown(2, activeTarget);
                  }
               }

               // With no target found in that direction, nothing changes and the event falls
               // through to the superclass.
               if(target != null) {
                  activeTarget = target;
                  BattleRole selected = CursorElement2.getSelectedUnit();
                  attacker = selected.roleData;
                  defender = target.roleData;
                  CursorElement2.moveCursorTo(target.tileY, target.tileX, false);
                  CursorElement2.instance.setFrameIndex(0);
                  if(CursorElement2.getCursorX() - MapScene.getViewX() <= MapScene.viewTilesW >> 1) {
                     instance.setX(GameEngine.getScreenWidth() - instance.getDrawnWidth() - 5);
                  } else {
                     instance.setX(5);
                  }

                  computeCombat(selected, target);
                  CursorElement2.previewCursor(target);
                  // Releasing the active screen lets the next draw reach every element again, and
                  // the panel then takes it back because it is still visible.
                  GameEngine.setActiveScreen(null);
                  return 3;
               }
            } else {
               // The battle scene gets defender first and attacker second, and the range marks are
               // cleared after it starts.
               BattleLogic.startBattleScene(defender, attacker);
               showAttackRange();
               return 3;
            }
         }
      }

      return super.handleEvent(event, args);
   }

   public final void readFrom(DataInputStream stream) throws IOException {
      // The base fields come first, then the four colours as ints in field order; the resource
      // data must follow this layout.
      super.readFrom(stream);
      this.headerColor = new Color(stream.readInt());
      this.hpColor = new Color(stream.readInt());
      this.pillarColor = new Color(stream.readInt());
      this.rightPillarColor = new Color(stream.readInt());
   }
}
