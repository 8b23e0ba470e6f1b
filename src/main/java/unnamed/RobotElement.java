/*
 * Computer-controlled battle unit whose turn advances through a state machine in canMove, which
 * acts only while it is TurnScheduler's active unit. mode picks the plan: modes 0 and 2 start a
 * route and place the cursor on a tile at the edge of the reachable area, while mode 1 skips
 * moving and goes straight to looking for a role within 5 to fight. save and restore append mode
 * as one byte after the parent's data.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RobotElement extends BattleRole {

  private BattleRole targetElement;
  private int mode;

  public final String typeName() {
    return "机器人元素";
  }

  public final void setMode(int mode) {
    this.mode = mode;
  }

  public final void resetPosition() {
    super.resetPosition();
    // After a reset the unit starts in the state that looks for a nearby role.
    setState(19);
  }

  public final boolean canMove() {
    if (TurnScheduler.activeUnit == this) {
      // State 0 chooses by mode, 16 runs the cursor search below, 17 moves to 18 and plans the
      // path, 19 looks for a role to fight, and 20 ends the turn. State 18 and any other state
      // return false.
      switch (state) {
      case 0:
        switch (mode) {
        case 0:
        case 2:
          RouteGuideElement.startRoute();
          setState(16);
          return true;
        case 1:
          setState(19);
          return false;
        }
        // A mode other than 0, 1 or 2 reaches the code below and goes straight to state 17.
        break;
      case 16:
        break;
      case 17:
        setState(18);
        planPath();
        return false;
      case 19:
        targetElement = findNearbyRole(5);
        // With no role within 5, the turn ends and the scheduler is reset. Otherwise combat is
        // computed, the battle scene starts, and state 20 ends the turn on the next call.
        if (targetElement == null) {
          endTurn();
          TurnScheduler.instance.reset();
        } else {
          BattleController.computeCombat(targetElement, this);
          BattleLogic.startBattleScene(roleData, targetElement.roleData);
          setState(20);
        }
        return true;
      case 20:
        endTurn();
        return false;
      default:
        return false;
      }
    } else {
      return false;
    }

    if (mode == 0) {
      // 在可达区域的边缘格中寻找与某角色距离等于首个技能 width 的格子，找不到则取距离最近的格子
      BattleRole[] players = BattleRole.roles;
      byte[][] distMap = RouteGuideElement.getDistanceMap();
      byte[][] mapData = RouteGuideElement.getObstacleMap();
      // Map cell (row, col) stands for the tile at cursorX - 8 + col, cursorY - 8 + row, so the
      // maps are centred on the cursor.
      int cursorX = CursorElement2.getCursorX();
      int cursorY = CursorElement2.getCursorY();
      int bestDx = 1000;
      int bestCX = cursorX;
      int bestCY = cursorY;
      int scanRow = cursorY - 8;
      int foundDir = 0;
      ItemTemplate itemTpl = roleData.buffs[0];
      int outerIdx = 0;
      for ( outerIdx = 0; outerIdx < distMap.length; outerIdx++ ) {
        int scanCol = cursorX - 8;
        for ( int colIdx = 0; colIdx < distMap[outerIdx].length; colIdx++) {
          if (distMap[outerIdx][colIdx] >= 0) {
            // A candidate cell is reachable, has no obstacle, and touches an unreachable cell on
            // one of its four sides.
            if (mapData[outerIdx][colIdx] == -1 && (distMap[outerIdx][colIdx - 1] < 0 || distMap[outerIdx][colIdx + 1] < 0 || distMap[outerIdx - 1][colIdx] < 0 || distMap[outerIdx + 1][colIdx] < 0)) {
              for (int pi = 0; pi < BattleRole.count; pi++) {
                BattleRole bs;
                int deltaX;
                if ((bs = players[pi]).roleData.elementId == 2) {
                  continue;
                }
                // Column is compared with tileY and row with tileX. For a cell at column 10, row 7
                // and a role at tileY 12, tileX 9, the distance is 4; if the first skill's width
                // is 4, the search stops there.
                deltaX = Math.abs(scanCol - bs.tileY) + Math.abs(scanRow - bs.tileX);
                if (itemTpl != null && deltaX == itemTpl.width) {
                  bestCX = scanCol;
                  bestCY = scanRow;
                  foundDir = 1;
                  break;
                }
                // Without an exact match, the nearest candidate over all roles wins. With no
                // candidate at all, the cursor is sent to its own position.
                if (deltaX < bestDx) {
                  bestDx = deltaX;
                  bestCX = scanCol;
                  bestCY = scanRow;
                }
              }
            }
          }
          if (foundDir != 0) {
            break;
          }
          scanCol++;
        }
        if (foundDir != 0) {
          break;
        }
        scanRow++;
      }
      CursorElement2.moveCursorTo(bestCX, bestCY, false);
    } else if (mode == 2) {
      // 在可达区域的边缘格中寻找与某角色距离等于首个技能 width 的格子
      BattleRole[] roles = BattleRole.roles;
      byte[][] distanceMap = RouteGuideElement.getDistanceMap();
      byte[][] obstacleMap = RouteGuideElement.getObstacleMap();
      int cursorX = CursorElement2.getCursorX();
      int cursorY = CursorElement2.getCursorY();
      int tx = cursorX;
      int ty = cursorY;
      int row = cursorY - 8;

      boolean foundTarget = false;
      ItemTemplate skill = roleData.buffs[0];

      // There is no nearest fallback here: without a skill the cursor is not moved, and with no
      // exact match it is sent to its own position.
      if( skill != null ) {
        for (int r = 0; r < distanceMap.length; r++, row++ ) {
          int col = cursorX - 8;

          for (int c = 0; c < distanceMap[r].length; c++, col++ ) {
            
            if( distanceMap[r][c] >= 0 
            && obstacleMap[r][c] == -1
            && (distanceMap[r][c - 1] < 0
               || distanceMap[r][c + 1] < 0
               || distanceMap[r - 1][c] < 0
               || distanceMap[r + 1][c] < 0
              )
            ){

              for( int i = 0; i < BattleRole.count; i++ ){
                BattleRole player;

                if( (player = roles[i]).roleData.elementId != 2
                    && Math.abs(col - player.tileY) + Math.abs(row - player.tileX) == skill.width ){
                  tx = col;
                  ty = row;
                  foundTarget = true;
                  break;
                }

              }

            }

            if( foundTarget ) break;

          }

          if( foundTarget ) break;

        }

        CursorElement2.moveCursorTo(tx, ty, false);

      }

    }
    // Reached from state 16 and from unlisted modes in state 0, so the next call plans the path.
    setState(17);
    return true;
  }

  public final void save(DataOutputStream stream){
    super.save(stream);

    try{ 
      stream.writeByte(mode);
    }catch(IOException ex){
      ex.printStackTrace();
    }
  }

  public final void restore(DataInputStream stream){
    super.restore(stream);

    try{
      // Must read in the order save wrote. On failure, mode keeps its previous value.
      mode = stream.readByte();
    }catch(IOException ex){
      ex.printStackTrace();
    }
  }
}
