/*
 * Loads the "s_mainmenu" stage when the main menu scene starts; stopping the scene does nothing.
 */
package unnamed;

 /**
 * 游戏主菜单处理器
 * 负责处理主菜单场景的生命周期事件
 *
 */

public final class MainMenuHandler implements Lifecycle
{

    /**
     * 该场景开始显示
     */
    public final void onStart ()
    {
        GameEngine.loadStage("s_mainmenu");
    }
    /**
     * 该场景停止显示
     */
    public final void onStop ()
    {
    }

}
