/*
 * Battle unit on the map grid. A static pool of up to 50 units is filled as each unit receives
 * message 1 and binds the template left by selectRole; the finders scan that pool by camp bits and
 * Manhattan distance. Each unit draws a separate frame-image sprite and maps tile coordinates to
 * pixels against the map viewport. After planPath, it walks RouteGuideElement's path steps one
 * tile per finished step on tick messages. endTurn marks it acted, reorders it in its owner list
 * by map position and notifies BattleLogic, while save and restore persist position, path progress
 * and the acted flag.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class BattleRole extends MovingElement {

    // 动画帧序列
    private static final int[] downFrames = {7, 8};
    private static final int[] leftFrames = {3, 4};
    private static final int[] rightFrames = {5, 6};

    // 每一步的移动偏移
    private static final int[] moveOffsets = {
        2, 0, 2, 0, -2
    };

    // 战斗角色数量和池
    public static int count;
    /**
     * Only the first count slots are valid; units are appended on their first message 1, and
     * removeRole keeps the array packed.
     */
    public static BattleRole[] roles = new BattleRole[50];

    // 角色数据
    public RoleTemplate roleData;
    /**
     * Holds the template from selectRole until the next unit, new or cloned, handles message 1.
     */
    private static RoleTemplate pendingRoleData;

    // 移动位置标记
    private PositionElement startPoint;     // 出发点
    /**
     * While startPoint is non-null, ticks follow the path: startPoint holds the waypoint just
     * reached and targetPoint the next one.
     */
    private PositionElement targetPoint;    // 下一个目标点

    // 路径索引
    private int pathIndex;

    // 路径起点像素坐标
    private int baseX;
    /**
     * Pixel position when planPath ran; path steps are tile offsets from it.
     */
    private int baseY;

    // 角色图片
    private FrameImageElement sprite;
    /**
     * Shift applied when drawing the sprite, so a larger image is centred over the cell
     * horizontally and rests on its bottom edge.
     */
    private int offsetX = 0;
    private int offsetY = 0;

    // 地图格坐标
    public int tileX;
    /**
     * tileX is used as the row and tileY as the column: setTileX positions vertically and setTileY
     * horizontally.
     */
    public int tileY;

    // 本回合已行动标志
    private boolean acted;

    // 空白图片
    private static Image blankImage = null;

    /**
     * Sets the three direction frame pairs and gives the sprite edges from Balance.thresholds[0]
     * until message 1 switches to the template type's entry. The blank image is shared by all
     * units and loaded only while it is still null.
     */
    public BattleRole() {
        // 设置各个方向的动画序列
        setVerticalPath(downFrames);
        setDiagonalPath(leftFrames);
        setHorizontalPath(rightFrames);

        // 创建角色专属图片
        sprite = new FrameImageElement();
        sprite.setFrameEdges(Balance.thresholds[0]);

        // 加载空白图片(只加载一次)
        if (blankImage == null) {
            try {
                // If loading fails, blankImage stays null, so the next constructor tries again.
                blankImage = Image.createImage("/blank.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 重置静态计数器
    public static void resetCount() {
        count = 0;
    }

    // 选择/创建角色
    public static void selectRole(RoleTemplate role) {
        // An existing unit of the same type is cloned into the same owner list, and message 1
        // makes the clone register with the pending template. Otherwise the type's resource is
        // loaded, numbered from 1 (type 0 loads role_1).
        pendingRoleData = role;
        for (int i = 0; i < count; i++) {
            if (roles[i].roleData.type == role.type) {
                BattleRole copy = (BattleRole) roles[i].copy();
                roles[i].getOwner().add(copy);
                copy.handleEvent(1, null);
                return;
            }
        }
        GameEngine.loadResource("role/role_" + (role.type + 1));
    }

    // 移除角色
    public static void removeRole(RoleTemplate template) {
        // Matches the template by reference and shifts later entries down one slot. Example: with
        // count 3 and a match at slot 0, slots 1 and 2 move to 0 and 1, slot 2 is cleared and
        // count becomes 2; the unit then leaves its owner list.
        boolean removed = false;
        BaseElement toRemove = null;
        for (int i = 0; i < count; i++) {
            if (removed) {
                roles[i - 1] = roles[i];
                roles[i] = null;
            }
            if (!removed && roles[i].roleData == template) {
                removed = true;
                toRemove = roles[i];
            }
        }
        if (removed) {
            count--;
            toRemove.getOwner().remove(toRemove);
        }
    }

    public String typeName() {
        return "战斗人物元素";
    }

    // 返回空白图片
    public final Image getImage() {
        // Each unit reports the shared blank image; its visible art is the sprite drawn on message
        // 3.
        return blankImage;
    }

    // 重置状态
    public final void resetState() {
        // Frame 0 is the pose of a unit that can still act; markActed uses frame 1.
        acted = false;
        setFrameIndex(0);
    }

    // 检查是否有角色在指定位置
    public static boolean hasRoleAt(int targetX, int targetY, int excludeCamp) {
        // targetX is compared with the column (tileY) and targetY with the row (tileX).
        for (int i = 0; i < count; i++) {
            BattleRole role;
            if ((role = roles[i]).tileY == targetX
                    && role.tileX == targetY
                    && (role.roleData.elementId & 5) > 0) {
                return true;
            }
        }
        return false;
    }

    // 查找距离等于范围的角色
    public final BattleRole findNearbyRole(int camp) {
        // The first buff's width acts as an exact reach: the first pooled unit in the camp mask at
        // that Manhattan distance is returned. For example, width 1 matches only the four adjacent
        // cells. Without a first buff, the result is null.
        ItemTemplate buff;
        if ((buff = roleData.buffs[0]) == null) {
            return null;
        }
        for (int i = 0; i < count; i++) {
            BattleRole role;
            if (((role = roles[i]).roleData.elementId & camp) > 0
                    && buff.width == Math.abs(role.tileY - tileY) + Math.abs(role.tileX - tileX)) {
                return role;
            }
        }
        return null;
    }

    // 查找左侧的角色
    public final BattleRole findLeft(int camp, BattleRole self) {
        // Same exact-distance test, limited to units in a column left of self; the distance is
        // measured from this unit, but the direction is measured from self.
        ItemTemplate buff = roleData.buffs[0];
        for (int i = 0; i < count; i++) {
            BattleRole role;
            if (((role = roles[i]).roleData.elementId & camp) > 0
                    && role.tileY < self.tileY
                    && buff.width == Math.abs(role.tileY - tileY) + Math.abs(role.tileX - tileX)) {
                return role;
            }
        }
        return null;
    }

    // 查找右侧的角色
    public final BattleRole findRight(int camp, BattleRole self) {
        // Right means a larger column (tileY) than self.
        ItemTemplate buff = roleData.buffs[0];
        for (int i = 0; i < count; i++) {
            BattleRole role;
            if (((role = roles[i]).roleData.elementId & camp) > 0
                    && role.tileY > self.tileY
                    && buff.width == Math.abs(role.tileY - tileY) + Math.abs(role.tileX - tileX)) {
                return role;
            }
        }
        return null;
    }

    // 查找上侧的角色
    public final BattleRole findUp(int camp, BattleRole self) {
        // Up means a smaller row (tileX) than self.
        ItemTemplate buff = roleData.buffs[0];
        for (int i = 0; i < count; i++) {
            BattleRole role;
            if (((role = roles[i]).roleData.elementId & camp) > 0
                    && role.tileX < self.tileX
                    && buff.width == Math.abs(role.tileY - tileY) + Math.abs(role.tileX - tileX)) {
                return role;
            }
        }
        return null;
    }

    // 查找下侧的角色
    public final BattleRole findDown(int camp, BattleRole self) {
        // Down means a larger row (tileX) than self.
        ItemTemplate buff = roleData.buffs[0];
        for (int i = 0; i < count; i++) {
            BattleRole role;
            if (((role = roles[i]).roleData.elementId & camp) > 0
                    && role.tileX > self.tileX
                    && buff.width == Math.abs(role.tileY - tileY) + Math.abs(role.tileX - tileX)) {
                return role;
            }
        }
        return null;
    }

    // 开始移动
    public final void beginMove() {
        setLayer(5);
        setFrameSequence(moveOffsets);
        rewind();
    }

    // 停止移动
    public final void halt() {
        stop();
        setFrameIndex(0);
        setFlipX(false);
    }

    // 设置地图上的X坐标
    public final void setTileX(int x) {
        // y = (row - viewY) × cell height; for example, row 7 with viewY 5 and a 16-pixel cell
        // gives 32. The unit is hidden when its cell falls outside the visible window.
        this.tileX = x;
        int viewY = MapScene.getViewY();
        int viewX = MapScene.getViewX();
        setY((this.tileX - viewY) * getDrawnHeight());
        if (this.tileX >= viewY && tileY >= viewX
                && this.tileX < viewY + MapScene.viewTilesH
                && tileY < viewX + MapScene.viewTilesW) {
            setVisible(true);
        } else {
            setVisible(false);
        }
    }

    // 设置地图上的Y坐标
    public final void setTileY(int y) {
        // x = (column - viewX) × cell width, with the same window check as setTileX.
        this.tileY = y;
        int viewY = MapScene.getViewY();
        int viewX = MapScene.getViewX();
        setX((this.tileY - viewX) * getDrawnWidth());
        if (tileX >= viewY && this.tileY >= viewX
                && tileX < viewY + MapScene.viewTilesH
                && this.tileY < viewX + MapScene.viewTilesW) {
            setVisible(true);
        } else {
            setVisible(false);
        }
    }

    // 重置位置
    public void resetPosition() {
        // Clearing startPoint stops path following. The cursor's X becomes the column and its Y
        // the row; assigning the fields directly does not recompute pixel position or visibility.
        startPoint = null;
        tileY = CursorElement2.getCursorX();
        tileX = CursorElement2.getCursorY();
        BattleLogic.instance.refreshTurn();
    }

    // 向上移动
    public final void moveUp() {
        setLayer(2);
        // The destination marker takes the current pixel spot, and its right neighbour becomes the
        // target one cell above before the step animation starts.
        PositionElement prev = getDestination();
        int oldX = getX();
        int oldY = getY();
        prev.setX(oldX);
        prev.setY(oldY);
        targetPoint = prev.getRight();
        targetPoint.setX(oldX);
        targetPoint.setY(oldY - targetPoint.getDrawnHeight());
        stepUp();
    }

    // 向下移动
    public final void moveDown() {
        setLayer(2);
        // Same as moveUp, with the target one cell below.
        PositionElement prev = getDestination();
        int oldX = getX();
        int oldY = getY();
        prev.setX(oldX);
        prev.setY(oldY);
        targetPoint = prev.getRight();
        targetPoint.setX(oldX);
        targetPoint.setY(oldY + targetPoint.getDrawnHeight());
        stepDown();
    }

    // 向左移动
    public final void moveLeft() {
        setLayer(2);
        // Same as moveUp, with the target one cell to the left.
        PositionElement prev = getDestination();
        int oldX = getX();
        int oldY = getY();
        prev.setX(oldX);
        prev.setY(oldY);
        targetPoint = prev.getRight();
        targetPoint.setX(oldX - targetPoint.getDrawnWidth());
        targetPoint.setY(oldY);
        stepLeft();
    }

    // 向右移动
    public final void moveRight() {
        setLayer(2);
        // Same as moveUp, with the target one cell to the right.
        PositionElement prev = getDestination();
        int oldX = getX();
        int oldY = getY();
        prev.setX(oldX);
        prev.setY(oldY);
        targetPoint = prev.getRight();
        targetPoint.setX(oldX + targetPoint.getDrawnWidth());
        targetPoint.setY(oldY);
        stepRight();
    }

    // 标记为已行动
    public final void markActed() {
        // restore calls this too, so saved acted units come back stopped on frame 1.
        halt();
        acted = true;
        setFrameIndex(1);
    }

    // 按地图位置调整在所属列表中的顺序
    public final void sortTurnOrder() {
        // Each unit scores row × 64 + column. This unit moves to just before the unit with the
        // smallest score above its own, or, if none exists, to just after the highest-scored other
        // unit when it currently sits before it. Example: self at row 2, column 3 scores 131; of
        // units scoring 200 and 70, it is placed before the 200 one. Equal scores are never chosen
        // as targets.
        int myScore = Integer.MAX_VALUE;
        int targetIndex = -1;
        int refIndex = -1;
        int maxScore = 0;
        int selfScore = (tileX << 6) + tileY;
        for (int i = 0; i < count; i++) {
            BattleRole role = BattleRole.roles[i];
            int score;
            if ((score = (role.tileX << 6) + role.tileY) > selfScore && score < myScore) {
                myScore = score;
                targetIndex = i;
            }
            if (score > maxScore && role != this) {
                maxScore = score;
                refIndex = i;
            }
        }
        ElementList list = getOwner();
        if (targetIndex == -1) {
            if (refIndex > -1) {
                int tIdx = list.indexOf(BattleRole.roles[refIndex]);
                if (list.indexOf(this) < tIdx) {
                    list.remove(this);
                    list.insert(this, tIdx);
                }
            }
        } else {
            BattleRole r = BattleRole.roles[targetIndex];
            if (r != this) {
                int tIdx = list.indexOf(r);
                int sIdx = list.indexOf(this);
                // After removal, indices past sIdx drop by one, so tIdx - 1 still lands directly
                // before r.
                list.remove(this);
                if (sIdx > tIdx) {
                    list.insert(this, tIdx);
                } else {
                    list.insert(this, tIdx - 1);
                }
            }
        }
    }

    // 结束回合
    public final void endTurn() {
        // A unit with no HP is not marked or reordered, but the route is still hidden and the turn
        // still updated.
        if (roleData.hp > 0) {
            markActed();
            sortTurnOrder();
        }
        RouteGuideElement.routeVisible = false;
        BattleLogic.instance.updateTurn();
    }

    public final boolean hasActed() {
        return acted;
    }

    public final int handleEvent(int msgType, Object[] msgData) {
        switch (msgType) {
            case 1:
                setFrameIndex(0);
                // Only a unit with no template registers: it takes the next pool slot, binds the
                // pending template, switches sprite edges to that type and uses the sibling named
                // 位置元素 as its destination marker. Otherwise only the frame resets.
                if (roleData == null) {
                    acted = false;
                    roles[count++] = this;
                    roleData = pendingRoleData;
                    sprite.setFrameEdges(Balance.thresholds[roleData.type]);
                    setDestination((PositionElement) getOwner().findByName("位置元素"));
                    startPoint = null;
                }
                break;
            case 2:
                // Any unit receiving message 2 also clears the whole shared pool and the pending
                // template.
                if (sprite != null) {
                    sprite.handleEvent(msgType, msgData);
                    sprite = null;
                }
                roleData = null;
                pendingRoleData = null;
                for (int i = 0; i < count; i++) {
                    roles[i] = null;
                }
                count = 0;
                if (startPoint != null) {
                    startPoint.handleEvent(msgType, msgData);
                    startPoint = null;
                }
                if (targetPoint != null) {
                    targetPoint.handleEvent(msgType, msgData);
                    targetPoint = null;
                }
                break;
            case 3:
                if (isVisible()) {
                    // The sprite copies the current frame and is placed from this unit's position.
                    // offsetX is recomputed each frame; for example, a 24-pixel frame over a
                    // 16-pixel cell gives 4.
                    sprite.setFrameIndex(getFrameIndex());
                    sprite.setY(getY() - getDrawnHeight());
                    sprite.setX(getX());
                    sprite.setVisible(isVisible());
                    offsetX = (sprite.getFrameWidth() - getDrawnWidth()) >> 1;
                    sprite.setX(getX() - offsetX);
                    sprite.setY(getY() - offsetY);
                    sprite.handleEvent(msgType, msgData);
                }
                return 0;
            case 4:
                // 有路径时逐步沿路径移动
                if (startPoint != null) {
                    super.handleEvent(msgType, msgData);
                    if (isStopped()) {
                        // When a step finishes, the reached waypoint becomes the new start, and
                        // the next path step, in tiles from baseX/baseY, becomes the target. For
                        // example, tileSize 16, baseX 32 and step x 2 give target x 64.
                        startPoint.setX(targetPoint.getX());
                        startPoint.setY(targetPoint.getY());
                        setDestination(startPoint);
                        byte[][] steps = RouteGuideElement.getPathSteps();
                        // When the steps run out, resetPosition moves the tile to the cursor.
                        if (pathIndex >= steps.length) {
                            resetPosition();
                            return 3;   // 路径完成
                        }
                        int nextX = steps[pathIndex][0] * MapScene.tileSize + baseX;
                        int nextY = steps[pathIndex][1] * MapScene.tileSize + baseY;
                        targetPoint.setX(nextX);
                        targetPoint.setY(nextY);
                        pathIndex++;
                        // Direction is chosen from x first and then y; if neither x nor a larger y
                        // differs, the step goes up.
                        if (targetPoint.getX() > startPoint.getX()) {
                            stepRight();
                        } else if (targetPoint.getX() < startPoint.getX()) {
                            stepLeft();
                        } else if (targetPoint.getY() > startPoint.getY()) {
                            stepDown();
                        } else {
                            stepUp();
                        }
                    }
                    return 3;
                }
                // Without a path, a moving unit from moveUp and the like still runs through the
                // base handler.
                if (isMoving()) {
                    return super.handleEvent(msgType, msgData);
                }
        }
        return super.handleEvent(msgType, msgData);
    }

    /**
     * Offsets are derived only while still zero, so nonzero values already present are kept.
     */
    public final void readFrom(DataInputStream stream) throws IOException {
        super.readFrom(stream);                 // 继承基类读取数据
        // The sprite image follows the base data in the stream, and the sprite's frame count comes
        // from the layer just read.
        sprite.setImage(BaseElement.readImage(stream)); // 关联图片
        sprite.setFrameCount(getLayer());         // 设置帧数
        if (offsetX == 0) {                         // 首次初始化偏移
            offsetX = getDrawnWidth() >> 1;
        }
        if (offsetY == 0) {
            offsetY = sprite.getHeight() - getDrawnHeight();
        }
    }

    /**
     * Standing on the cursor already just ends the route. Otherwise the destination marker becomes
     * the start and its left neighbour the moving target. The current pixel spot is recorded as
     * the origin for step offsets, and the unit takes input focus so ticks drive it.
     */
    public final void planPath() {
        // 已在光标位置时直接重置
        if (tileY == CursorElement2.getCursorX()
                && tileX == CursorElement2.getCursorY()) {
            RouteGuideElement.endRoute();
            resetPosition();
            return;
        }
        // 以自身当前位置为起点追踪
        startPoint = getDestination();          // 当前位置
        targetPoint = startPoint.getLeft();     // 下一个路径点
        // 找到路径中第一个有效步
        byte[][] steps = RouteGuideElement.getPathSteps();
        pathIndex = 0;
        for (int i = 0; i < steps.length; i++) {
            // Steps with x of -10 or less are passed over; if none qualifies, pathIndex stays 0.
            if (steps[i][0] > -10) {    // 有效坐标
                pathIndex = i;
                break;
            }
        }
        setVisible(true);
        baseX = getX();
        baseY = getY();
        // The target starts on the current spot, so the first finished step loads path step
        // pathIndex relative to baseX/baseY.
        targetPoint.setX(baseX);
        targetPoint.setY(baseY);
        RouteGuideElement.endRoute();
        // 将输入交给本角色
        GameEngine.setInputScreen(this);
        setLayer(2);
    }

    // 复制本战斗角色副本
    public final Object copy() {
        // The copy shares this unit's sprite object and takes over its tile and draw offsets.
        BattleRole copy = (BattleRole) super.copy();
        copy.offsetX = offsetX;
        copy.offsetY = offsetY;
        copy.sprite = sprite;
        copy.tileX = tileX;
        copy.tileY = tileY;
        return copy;
    }

    public void save(DataOutputStream stream) {
        try {
            // Eight values in a fixed order that restore reads back; each int is written as a
            // short, so only -32768..32767 round-trips.
            stream.writeShort(tileX);
            stream.writeShort(tileY);
            stream.writeShort(offsetX);
            stream.writeShort(offsetY);
            stream.writeShort(baseX);
            stream.writeShort(baseY);
            stream.writeShort(pathIndex);
            stream.writeBoolean(acted);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void restore(DataInputStream stream) {
        try {
            // Must mirror save's order; only fields are set here, so pixel position is not
            // recomputed.
            tileX = stream.readShort();
            tileY = stream.readShort();
            offsetX = stream.readShort();
            offsetY = stream.readShort();
            baseX = stream.readShort();
            baseY = stream.readShort();
            pathIndex = stream.readShort();
            acted = stream.readBoolean();
            if (acted) {
                markActed();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
