package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapScene
  extends FrameImageElement
{
  private static final byte[][] flagTable = { { 1, 1, 2 }, { 14, 0, 8 } };
  private static int flagX;
  private static int flagY;
  private static Image flagImage;
  public static int mapWidth;
  public static int mapHeight;
  public static int tileSize;
  private static int viewX;
  private static int viewY;
  public static int viewTilesW;
  public static int viewTilesH;
  private static byte[][] mapData;
  private Image tileImage;
  private Image tileImageAlt;
  private RichTextElement infoPanel;
  private static MapScene instance;
  
  public String typeName()
  {
    return "战斗地图元素";
  }
  
  public MapScene()
  {
    instance = this;
    this.infoPanel = new RichTextElement();
    this.infoPanel.enableOutline();
    this.infoPanel.setOutlineColor(Palette.BLACK);
    this.infoPanel.setX(GameEngine.getScreenWidth() - 5);
    this.infoPanel.setY(5);
    this.infoPanel.setAlignment(Graphics.TOP | Graphics.RIGHT);
  }
  
  public static void centerOn(int tileX, int tileY)
  {
    clampViewX(tileX - (viewTilesW >> 1));
    clampViewY(tileY - (viewTilesH >> 1));
  }
  
  public static boolean loadMap(byte[][] map)
  {
    byte mapId = map[0][0];
    flagX = -1;
    flagY = -1;
    if (mapId == 1)
    {
      int j = 0;
      while (j < flagTable.length)
      {
        if (flagTable[j][0] == GameData.currentBattle)
        {
          flagY = flagTable[j][1];
          flagX = flagTable[j][2];
          try
          {
            flagImage = Image.createImage("/map/flag.dat");
          }
          catch (IOException flagError)
          {
            flagError.printStackTrace();
          }
          break;
        }
        j++;
      }
    }
    mapData = map;
    if (mapId > 2)
    {
      byte[] imageBytes;
      if ((imageBytes = SaveManager.loadMapBytes(mapId)) == null)
      {
        GameEngine.loadStage("s_loadmap");
        SoftKeyElement.setListener(new CoverListener());
        return false;
      }
      instance.setImage(Image.createImage(imageBytes, 0, imageBytes.length));
    }
    else
    {
      String path = "/map/" + mapId + ".dat";
      try
      {
        instance.setImage(Image.createImage(path));
      }
      catch (IOException imageError)
      {
        imageError.printStackTrace();
      }
    }
    instance.setFrameCount(map[0][1] & 0xFF);
    mapWidth = map[1].length;
    mapHeight = map.length - 1;
    tileSize = instance.getImage().getHeight();
    if (GameEngine.getScreenWidth() % tileSize == 0) {
      viewTilesW = (GameEngine.getScreenWidth() / tileSize);
    } else {
      viewTilesW = (GameEngine.getScreenWidth() / tileSize + 1);
    }
    if (GameEngine.getScreenHeight() % tileSize == 0) {
      viewTilesH = (GameEngine.getScreenHeight() / tileSize);
    } else {
      viewTilesH = (GameEngine.getScreenHeight() / tileSize + 1);
    }
    centerOn(map[0][2] & 0xFF, map[0][3] & 0xFF);
    return true;
  }
  
  private static void clampViewX(int x)
  {
    if (x < 0) {
      x = 0;
    }
    if (x > mapWidth - viewTilesW) {
      x = mapWidth - viewTilesW;
    }
    viewX = x;
    int i = 0;
    while (i < BattleRole.count)
    {
      BattleRole.roles[i].setTileY(BattleRole.roles[i].tileY);
      i++;
    }
  }
  
  public static int getViewX()
  {
    return viewX;
  }
  
  private static void clampViewY(int y)
  {
    if (y > mapHeight - viewTilesH) {
      y = mapHeight - viewTilesH;
    }
    if (y < 0) {
      y = 0;
    }
    viewY = y;
    int i = 0;
    while (i < BattleRole.count)
    {
      BattleRole.roles[i].setTileX(BattleRole.roles[i].tileX);
      i++;
    }
  }
  
  public static void moveDown(int n)
  {
    clampViewY(viewY + n);
  }
  
  public static void moveUp(int n)
  {
    clampViewY(viewY - n);
  }
  
  public static void moveRight(int n)
  {
    clampViewX(viewX + n);
  }
  
  public static void moveLeft(int n)
  {
    clampViewX(viewX - n);
  }
  
  public static int getViewY()
  {
    return viewY;
  }
  
  // low five bits select the frame, 0x20 and 0x40 are the two flip flags
  private void applyTileFlags(int flags)
  {
    int frame = flags & 0x1F;
    boolean flipX = (flags & 0x20) > 0;
    boolean flipY = (flags & 0x40) > 0;
    setFrameIndex(frame);
    setFlipX(flipX);
    setFlipY(flipY);
  }
  
  public final int handleEvent(int event, Object[] args)
  {
    switch (event)
    {
    case 2: 
      mapData = null;
      this.tileImage = null;
      this.tileImageAlt = null;
      instance = null;
      this.infoPanel.handleEvent(event, null);
      this.infoPanel = null;
      break;
    case 3: 
      if (mapData == null) {
        return 0;
      }
      Graphics graphics = (Graphics)args[1];
      int y = 0;
      boolean alternate;
      if (BattleController.instance == null) {
        alternate = false;
      } else {
        alternate = BattleController.instance.isVisible();
      }
      int j = 0;
      for (int row = viewY; row < viewY + viewTilesH; row++)
      {
        int x = 0;
        for (int col = viewX; col < viewX + viewTilesW; col++)
        {
          byte tile = mapData[(row + 1)][col];
          setX(x);
          setY(y);
          if (tile >= 0)
          {
            applyTileFlags(tile);
            super.handleEvent(3, args);
          }
          else
          {
            // negative tiles get an overlay image on top
            applyTileFlags(-tile - 1);
            super.handleEvent(3, args);
            if (alternate) {
              graphics.drawImage(this.tileImageAlt, x, y, 0);
            } else {
              graphics.drawImage(this.tileImage, x, y, 0);
            }
          }
          x += tileSize;
        }
        y += tileSize;
      }
      if ((flagX >= 0) && (flagY >= 0))
      {
        int flagRow = flagY - viewY;
        int flagCol = flagX - viewX;
        if ((flagRow >= 0) && (flagCol >= 0) && (flagImage != null)) {
          graphics.drawImage(flagImage, flagCol * tileSize, flagRow * tileSize - 2, 0);
        }
      }
      if (BattleLogic.turnCounter >= 0)
      {
        if (BattleLogic.turnCounter <= 5) {
          this.infoPanel.setColor(Palette.RED);
        } else {
          this.infoPanel.setColor(Palette.WHITE);
        }
        this.infoPanel.setText("剩余回合 " + BattleLogic.turnCounter);
        this.infoPanel.handleEvent(event, args);
      }
      return 0;
    }
    return super.handleEvent(event, args);
  }
  
  public void readFrom(DataInputStream stream)
    throws IOException
  {
    super.readFrom(stream);
    this.tileImage = BaseElement.readImage(stream);
    this.tileImageAlt = BaseElement.readImage(stream);
  }
}
