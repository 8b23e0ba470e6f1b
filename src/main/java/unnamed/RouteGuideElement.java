/*
 * Computes and shows where the selected battle unit can move and the path it would take to the
 * cursor. startRoute fills distanceMap, a 17x17 window centred on the unit, with the move budget
 * left at each reachable tile by flood fill, avoiding tiles that obstacleMap marks with other
 * units' element ids. Event 3 walks back from the cursor along the highest remaining budget,
 * placing one path piece per tile and recording tile offsets in pathSteps. Key events move the
 * cursor or confirm; confirming calls computeRoute, which repeats that walk and lets the unit plan
 * its path. endRoute and refreshRoute close or rebuild the state, and all maps and flags are
 * static and shared through the getters.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class RouteGuideElement extends BaseElement {
   /**
    * Sprite with four frames: 0 and 1 are the straight pieces, 2 is a corner and 3 is the head at
    * the cursor.
    */
   private FrameImageElement pathPanel;
   public static RouteGuideElement instance;
   // 17x17 windows centred on the selected unit (index 8,8)
   private static byte[][] distanceMap = new byte[17][17];
   /**
    * Holds the element id of each other unit within 8 tiles of the selected one, and -1 elsewhere;
    * isBlocked reads it.
    */
   private static byte[][] obstacleMap = new byte[17][17];
   /**
    * Tile offsets from the unit, filled from index 7 downward starting at the cursor; unused lower
    * rows get -10.
    */
   private static byte[][] pathSteps = new byte[8][2];
   private static boolean routeActive;
   public static boolean routeVisible;
   /**
    * Unit position saved by startRoute and computeRoute. x is taken from tileY and y from tileX,
    * matching how this class pairs them throughout.
    */
   private static int targetX;
   private static int targetY;

   public RouteGuideElement() {
      instance = this;
      this.pathPanel = new FrameImageElement();
   }

   @Override
   public final String typeName() {
      return "路线指示元素";
   }

   /**
    * Returns the live array, not a copy, so callers share later updates.
    */
   public static byte[][] getDistanceMap() {
      return distanceMap;
   }

   public static byte[][] getObstacleMap() {
      return obstacleMap;
   }

   public static byte[][] getPathSteps() {
      return pathSteps;
   }

   /**
    * Units with element id 1 or 4 are stopped by obstacle value 2, all other units by value 1, and
    * every unit by value 4. x and y are window indices.
    */
   private static boolean isBlocked(boolean friendly, int x, int y) {
      if (friendly && obstacleMap[y][x] == 2) {
         return true;
      } else if (!friendly && obstacleMap[y][x] == 1 || obstacleMap[y][x] == 4) {
         return true;
      } else {
         return false;
      }
   }

   // flood-fills the remaining move range outward from the given tile
   private static void spreadDistance(RoleTemplate role, int x, int y, int originX, int originY) {
      // Marks every visited tile whose cell value is not negative, the origin included.
      int cellValue = GameData.getCellValue(x, y);
      if (cellValue >= 0) {
         GameData.markCell(x, y);
      }

      boolean friendly = role.elementId == 1 || role.elementId == 4;
      // Converts map coordinates to window indices: a tile 3 to the left of the origin lands in
      // column 5.
      int mapX = 8 - (originX - x);
      int mapY = 8 - (originY - y);
      byte centerDist = distanceMap[mapY][mapX];
      int newDist = 0;
      if (x > 0) {
         int d = distanceAt(centerDist, x - 1, y);
         // A neighbour is entered only if it can be afforded, is not blocked, and the budget left
         // after paying beats what it holds; since unreached cells hold -1, a budget of 0 still
         // counts. Example: budget 5 and cost 2 store 3 and recurse, while a later arrival with
         // less budget stops.
         if (d > 0 && !isBlocked(friendly, mapX - 1, mapY) && (newDist = centerDist - d) > distanceMap[mapY][mapX - 1]) {
            distanceMap[mapY][mapX - 1] = (byte)newDist;
            spreadDistance(role, x - 1, y, originX, originY);
         }
      }

      // The same step repeats for right, up and down, each guarded by the map edge.
      if (x < MapScene.mapWidth - 1) {
         int d = distanceAt(centerDist, x + 1, y);
         if (d > 0 && !isBlocked(friendly, mapX + 1, mapY) && (newDist = centerDist - d) > distanceMap[mapY][mapX + 1]) {
            distanceMap[mapY][mapX + 1] = (byte)newDist;
            spreadDistance(role, x + 1, y, originX, originY);
         }
      }

      if (y > 0) {
         int d = distanceAt(centerDist, x, y - 1);
         if (d > 0 && !isBlocked(friendly, mapX, mapY - 1) && (newDist = centerDist - d) > distanceMap[mapY - 1][mapX]) {
            distanceMap[mapY - 1][mapX] = (byte)newDist;
            spreadDistance(role, x, y - 1, originX, originY);
         }
      }

      if (y < MapScene.mapHeight - 1) {
         int d = distanceAt(centerDist, x, y + 1);
         if (d > 0 && !isBlocked(friendly, mapX, mapY + 1) && (newDist = centerDist - d) > distanceMap[mapY + 1][mapX]) {
            distanceMap[mapY + 1][mapX] = (byte)newDist;
            spreadDistance(role, x, y + 1, originX, originY);
         }
      }
   }

   /**
    * Negative cell values are read as -v-1, so -3 looks up cost index 2, the same as a stored 2.
    * Returns the cost only if it is positive and the budget covers it; otherwise it returns 0,
    * which spreadDistance treats as not enterable.
    */
   private static int distanceAt(int fromDist, int x, int y) {
      int moveCost = GameData.getCellValue(x, y);
      if (moveCost < 0) {
         moveCost = -moveCost - 1;
      }

      int costValue = GameData.getMoveCost(moveCost);
      return costValue > 0 && fromDist >= costValue ? costValue : 0;
   }

   public static void startRoute() {
      // Hides the previous path until computeRoute runs again.
      routeVisible = false;
      CursorElement2.instance.rewind();
      BattleRole[] roles = BattleRole.roles;

      // Both windows are reset to -1, so any later budget, even 0, beats an unreached tile.
      for (int y = 0; y < distanceMap.length; y++) {
         for (int x = 0; x < distanceMap[y].length; x++) {
            distanceMap[y][x] = -1;
            obstacleMap[y][x] = -1;
         }
      }

      BattleRole selectedUnit = CursorElement2.getSelectedUnit();
      selectedUnit.halt();
      targetX = selectedUnit.tileY;
      targetY = selectedUnit.tileX;

      for (int i = 0; i < BattleRole.count; i++) {
         BattleRole other = roles[i];
         int dx = other.tileY - targetX;
         int dy = other.tileX - targetY;
         // Skips any role on the unit's own tile and any role more than 8 tiles away on either
         // axis, which would fall outside the window.
         if ((dx != 0 || dy != 0) && Math.abs(dx) <= 8 && Math.abs(dy) <= 8) {
            obstacleMap[dy + 8][dx + 8] = other.roleData.elementId;
         }
      }

      // The unit's healthBase serves as the move budget at the centre.
      distanceMap[8][8] = selectedUnit.roleData.healthBase;
      spreadDistance(selectedUnit.roleData, selectedUnit.tileY, selectedUnit.tileX, selectedUnit.tileY, selectedUnit.tileX);
      routeActive = true;
      // Taking input lets the getInputScreen check in event 5 pass.
      GameEngine.setInputScreen(instance);
   }

   public static void endRoute() {
      // Visits the square of side 2*healthBase+1 around the saved position and skips tiles off the
      // map. With healthBase 3 at (2,5), x runs from -1 to 5 and x = -1 is skipped. Only tiles
      // with a negative cell value are passed to markCell.
      byte healthBase = CursorElement2.getSelectedUnit().roleData.healthBase;
      int mapW = MapScene.mapWidth;
      int mapH = MapScene.mapHeight;

      for (int x = targetX - healthBase; x <= targetX + healthBase; x++) {
         for (int y = targetY - healthBase; y <= targetY + healthBase; y++) {
            if (x >= 0 && y >= 0 && x < mapW && y < mapH && GameData.getCellValue(x, y) < 0) {
               GameData.markCell(x, y);
            }
         }
      }

      // Stops event 3 from laying out the path.
      routeActive = false;
   }

   @Override
   public final void readFrom(DataInputStream stream) {
      Image image = BaseElement.readImage(stream);
      this.pathPanel.setImage(image);
      this.pathPanel.setFrameCount(4);
   }

   /**
    * True when the cell value is negative; event 5 lets the cursor move only onto such tiles.
    */
   private static boolean isWallAt(int x, int y) {
      return GameData.getCellValue(x, y) < 0;
   }

   /**
    * Refreshes the saved position, marks the route visible, fills pathSteps, then asks the unit to
    * plan its path. When the cursor is on the unit, pathSteps keeps its earlier content.
    */
   private static void computeRoute() {
      BattleRole selectedUnit = CursorElement2.getSelectedUnit();
      targetX = selectedUnit.tileY;
      targetY = selectedUnit.tileX;
      routeVisible = true;
      int cursorX = CursorElement2.getCursorX();
      int cursorY = CursorElement2.getCursorY();
      int unitX = CursorElement2.getSelectedUnit().tileY;
      int unitY = CursorElement2.getSelectedUnit().tileX;
      if (cursorX != unitX || cursorY != unitY) {
         int stepY = unitY;
         int stepX = unitX;
         int prevX = cursorX;
         int prevY = cursorY;
         int pathIndex = 7;

         // walk back from the cursor to the unit, following the highest remaining distance
         while (stepX != prevX || stepY != prevY) {
            // Example: unit at (5,5), cursor at (7,5). Offset (2,0) goes to pathSteps[7] and the
            // walk moves to (6,5) if that cell holds the most budget. Offset (1,0) goes to
            // pathSteps[6], the next step reaches (5,5), and rows 0 to 5 get -10.
            int xDiff = prevX - stepX;
            int yDiff = prevY - stepY;
            int centerX = xDiff + 8;
            int centerY = yDiff + 8;
            // Candidates are checked left, right, up, down. A later one replaces the choice only
            // with a strictly larger budget, so ties go to the earlier direction.
            int bestDist = distanceMap[centerY][centerX - 1];
            int nextX = prevX - 1;
            int nextY = prevY;
            if (bestDist < distanceMap[centerY][centerX + 1]) {
               bestDist = distanceMap[centerY][centerX + 1];
               nextX = prevX + 1;
            }

            if (bestDist < distanceMap[centerY - 1][centerX]) {
               bestDist = distanceMap[centerY - 1][centerX];
               nextX = prevX;
               nextY = prevY - 1;
            }

            if (bestDist < distanceMap[centerY + 1][centerX]) {
               nextX = prevX;
               nextY = prevY + 1;
            }

            // Offsets are recorded before moving, so the cursor tile is stored and the unit tile
            // is not.
            pathSteps[pathIndex][0] = (byte)xDiff;
            pathSteps[pathIndex][1] = (byte)yDiff;
            pathIndex--;
            prevX = nextX;
            prevY = nextY;
         }

         for (int i = 0; i <= pathIndex; i++) {
            pathSteps[i][0] = -10;
            pathSteps[i][1] = -10;
         }
      }

      selectedUnit.planPath();
   }

   public static void refreshRoute() {
      BattleRole selectedUnit = CursorElement2.getSelectedUnit();
      // Puts the unit back on the saved position, then rebuilds both maps from there.
      selectedUnit.setTileY(targetX);
      selectedUnit.setTileX(targetY);
      startRoute();
   }

   @Override
   public final int handleEvent(int event, Object[] params) {
      switch (event) {
         case 1:
            routeActive = false;
            routeVisible = false;
            break;
         case 2:
            instance = null;
            this.pathPanel.handleEvent(event, params);
            this.pathPanel = null;
            break;
         case 3:
            if (routeActive) {
               int cursorX = CursorElement2.getCursorX();
               int cursorY = CursorElement2.getCursorY();
               int unitX = CursorElement2.getSelectedUnit().tileY;
               int unitY = CursorElement2.getSelectedUnit().tileX;
               // With the cursor on the unit nothing is laid out and the event reaches the base
               // handler.
               if (cursorX == unitX && cursorY == unitY) {
                  break;
               }

               int stepY = unitY;
               int stepX = unitX;
               int prevX = cursorX;
               int prevY = cursorY;
               int pathIndex = 7;
               int nextX = cursorX;
               int nextY = cursorY;

               // draw the path from the cursor back to the unit; the first piece is the arrow head
               while (stepX != nextX || stepY != nextY) {
                  int xDiff = nextX - stepX;
                  int yDiff = nextY - stepY;
                  int centerX = xDiff + 8;
                  int centerY = yDiff + 8;
                  int bestDist = distanceMap[centerY][centerX - 1];
                  int nx = nextX - 1;
                  int ny = nextY;
                  if (bestDist < distanceMap[centerY][centerX + 1]) {
                     bestDist = distanceMap[centerY][centerX + 1];
                     nx = nextX + 1;
                  }

                  if (bestDist < distanceMap[centerY - 1][centerX]) {
                     bestDist = distanceMap[centerY - 1][centerX];
                     nx = nextX;
                     ny = nextY - 1;
                  }

                  if (bestDist < distanceMap[centerY + 1][centerX]) {
                     nx = nextX;
                     ny = nextY + 1;
                  }

                  // This walk overwrites pathSteps in the same way computeRoute does.
                  pathSteps[pathIndex][0] = (byte)xDiff;
                  pathSteps[pathIndex][1] = (byte)yDiff;
                  pathIndex--;
                  if (nextX == cursorX && nextY == cursorY) {
                     // The head tile uses frame 3 and faces the next tile: flipped vertically when
                     // that tile is below, rotation 6 when it is to the left, and rotation 5 when
                     // it is to the right.
                     this.pathPanel.setFrameIndex(3);
                     this.pathPanel.setRotation(0);
                     // Screen position is the tile's offset from the view times the tile size.
                     this.pathPanel.setX((nextX - MapScene.getViewX()) * MapScene.tileSize);
                     this.pathPanel.setY((nextY - MapScene.getViewY()) * MapScene.tileSize);
                     if (nx == nextX) {
                        this.pathPanel.setFlipY(nextY < ny);
                     } else if (nextX > nx) {
                        this.pathPanel.setRotation(6);
                     } else {
                        this.pathPanel.setRotation(5);
                     }
                  } else {
                     this.pathPanel.setRotation(0);
                     this.pathPanel.setX((nextX - MapScene.getViewX()) * MapScene.tileSize);
                     this.pathPanel.setY((nextY - MapScene.getViewY()) * MapScene.tileSize);
                     // If the previous and next tiles share a column the piece uses frame 1, and
                     // if they share a row it uses frame 0. Otherwise the tile is a corner drawn
                     // with frame 2, flipped according to where the previous and next tiles lie.
                     if (nx == prevX) {
                        this.pathPanel.setFrameIndex(1);
                        this.pathPanel.setFlipY(false);
                        this.pathPanel.setFlipX(false);
                     } else if (ny == prevY) {
                        this.pathPanel.setFrameIndex(0);
                        this.pathPanel.setFlipY(false);
                        this.pathPanel.setFlipX(false);
                     } else {
                        this.pathPanel.setFrameIndex(2);
                        if (nx < prevX) {
                           if (ny >= prevY) {
                              if (nextX == prevX) {
                                 this.pathPanel.setFlipY(false);
                                 this.pathPanel.setFlipX(true);
                              } else {
                                 this.pathPanel.setFlipY(true);
                                 this.pathPanel.setFlipX(false);
                              }
                           } else if (nextX == prevX) {
                              this.pathPanel.setFlipY(true);
                              this.pathPanel.setFlipX(true);
                           } else {
                              this.pathPanel.setFlipY(false);
                              this.pathPanel.setFlipX(false);
                           }
                        } else if (ny < prevY) {
                           if (nextX == prevX) {
                              this.pathPanel.setFlipY(true);
                              this.pathPanel.setFlipX(false);
                           } else {
                              this.pathPanel.setFlipY(false);
                              this.pathPanel.setFlipX(true);
                           }
                        } else if (nextX == prevX) {
                           this.pathPanel.setFlipY(false);
                           this.pathPanel.setFlipX(false);
                        } else {
                           this.pathPanel.setFlipY(true);
                           this.pathPanel.setFlipX(true);
                        }
                     }
                  }

                  // Each tile hands event 3 to the sprite after positioning it, and the walk then
                  // steps to the chosen neighbour.
                  this.pathPanel.handleEvent(3, params);
                  prevX = nextX;
                  prevY = nextY;
                  nextX = nx;
                  nextY = ny;
               }

               for (int i = 0; i <= pathIndex; i++) {
                  pathSteps[i][0] = -10;
                  pathSteps[i][1] = -10;
               }

               // Returning 0 skips the base handler while a route is active.
               return 0;
            }
            break;
         case 5:
            // Keys are handled only while this element has input and TurnElement reports isMyTurn.
            if (GameEngine.getInputScreen() == this && TurnElement.instance.isMyTurn()) {
               int action = ((int[])params[0])[1];
               int keyCode = ((int[])params[0])[0];
               // Units with element id 1 steer the cursor and confirm a route. Any other unit
               // takes the branch below, which ends the route on confirm or on the right soft key.
               if (CursorElement2.getSelectedUnit().roleData.elementId == 1) {
                  int cursorX = CursorElement2.getCursorX();
                  int cursorY = CursorElement2.getCursorY();
                  switch (action) {
                     case Canvas.UP:
                        // Each arrow moves the cursor one tile only if the target stays on the map
                        // and its cell value is negative. Otherwise the key falls through to the
                        // soft-key checks.
                        if (cursorY > 0 && isWallAt(cursorX, cursorY - 1)) {
                           CursorElement2.moveCursorTo(cursorX, cursorY - 1, false);
                           return 3;
                        }
                        break;
                     case Canvas.LEFT:
                        if (cursorX > 0 && isWallAt(cursorX - 1, cursorY)) {
                           CursorElement2.moveCursorTo(cursorX - 1, cursorY, false);
                           return 3;
                        }
                        break;
                     case Canvas.RIGHT:
                        if (cursorX < MapScene.mapWidth - 1 && isWallAt(cursorX + 1, cursorY)) {
                           CursorElement2.moveCursorTo(cursorX + 1, cursorY, false);
                           return 3;
                        }
                        break;
                     case Canvas.DOWN:
                        if (cursorY < MapScene.mapHeight - 1 && isWallAt(cursorX, cursorY + 1)) {
                           CursorElement2.moveCursorTo(cursorX, cursorY + 1, false);
                           return 3;
                        }
                        break;
                     case Canvas.FIRE:
                        if (cursorX == CursorElement2.getSelectedUnit().tileY && cursorY == CursorElement2.getSelectedUnit().tileX) {
                           computeRoute();
                           return 3;
                        }

                        // Confirming works on the unit's own tile, or where BattleRole.hasRoleAt
                        // with argument 5 is false; in any other case it returns 0.
                        if (!BattleRole.hasRoleAt(cursorX, cursorY, 5)) {
                           computeRoute();
                           return 3;
                        }

                        return 0;
                  }

                  if (keyCode == DeviceModel.getRightKeyCode()) {
                     endRoute();
                     BattleLogic.instance.refreshTurn();
                     return 3;
                  } else if (keyCode == DeviceModel.getLeftKeyCode()) {
                     if (cursorX == CursorElement2.getSelectedUnit().tileY && cursorY == CursorElement2.getSelectedUnit().tileX) {
                        computeRoute();
                        return 3;
                     } else if (!BattleRole.hasRoleAt(cursorX, cursorY, 5)) {
                        computeRoute();
                        return 3;
                     } else {
                        return 0;
                     }
                  }
               } else {
                  // While the unit is moving, any key calls beginMove and still reaches the base
                  // handler.
                  if (CursorElement2.getSelectedUnit().isMoving()) {
                     CursorElement2.getSelectedUnit().beginMove();
                     break;
                  }

                  // The left soft key or FIRE ends the route and shows the unit's info. The right
                  // soft key does the same without the info and also clears the input screen.
                  if (keyCode == DeviceModel.getLeftKeyCode() || action == Canvas.FIRE) {
                     endRoute();
                     BattleRole unit = CursorElement2.getSelectedUnit();
                     BattleLogic.instance.endTurnMenu();
                     BattleLogic.showCharacterInfo(unit.roleData);
                     unit.halt();
                     return 3;
                  }

                  if (keyCode == DeviceModel.getRightKeyCode()) {
                     endRoute();
                     BattleLogic.instance.endTurnMenu();
                     CursorElement2.getSelectedUnit().halt();
                     GameEngine.setInputScreen(null);
                     return 3;
                  }
               }
            }
            break;
         default:
      }

      return super.handleEvent(event, params);
   }
}
