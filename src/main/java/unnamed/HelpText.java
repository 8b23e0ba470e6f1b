package unnamed;

/**
 * Notice and help texts: the SMS notices of the text box and the help
 * system of the main menu and the battle menu.
 */
public final class HelpText {

    /** SMS notices; TextBoxElement tells them apart by identity. */
    public static final String[][] vipNotices = {
        // 0: before a battle: double experience by SMS (left) or start at once (right)
        {"本关可用短信开启", "双倍经验。", "左键: 购买", "右键: 直接开始"},
        // 1: an SMS purchase is under way; the left key sends it again
        {"正在发送短信,", "请等待回复。", "未收到回复时", "按左键重新发送。"},
        // 2: full recovery by SMS
        {"全员恢复: 我方", "所有人体力回满。", "左键: 购买", "右键: 取消"},
        // 3: the item could not be equipped
        {"该角色无法装备", "这件物品,", "物品已放入仓库。"}
    };

    /** Heading of the help system, shown in the story dialog. */
    public static final String[] menuTitles = {"帮助系统", "请选择想了解的内容,右键返回。"};

    /** Help topics. */
    public static final String[] topMenuItems = {"基本操作", "战斗规则", "城镇系统"};

    /** The entries of each topic; OptionMenu tells them apart by identity. */
    public static final String[][] subMenuItems = {
        {"按键说明", "菜单操作"},
        {"移动待机", "攻击恢复", "武器相克", "地形效果", "经验升级", "胜败条件"},
        {"商店购买", "整备仓库", "武器一览"}
    };

    /** The pages of each entry, two lines a page, ending back in the help menu. */
    public static final String[][][] helpPages = {
        {
            {"方向键移动光标,", "确定键或左软键选择。",
             "右软键取消或返回。", "数字键0跳到下一个未行动的我方人物。", "[a]", "1e"},
            {"战斗中在空地按确定键", "或右软键打开系统菜单:",
             "胜败条件、全员恢复、", "保存纪录、帮助、退出、回合结束。", "[a]", "1e"}
        },
        {
            {"选中我方人物按确定键,", "选择移动后光标只能停在",
             "显示出的可移动范围内。", "行动完毕选择待机,",
             "全员待机后进入敌方回合。", "敌方回合结束时,站在",
             "城堡上的人物恢复10点体力。", "", "[a]", "1e"},
            {"移动后敌人在武器射程内", "可以选择攻击,先选武器再选目标。",
             "双方轮流出手,", "技巧远高于对方时连续攻击两次。",
             "体力降到0的人物会离场。", "牧师可以用杖为相邻的同伴恢复体力。", "[a]", "1e"},
            {"剑克斧,斧克枪,枪克剑。", "占优势时威力、命中和回避提高,",
             "处于劣势时降低。", "武器旁的箭头表示优势或劣势。", "[a]", "1e"},
            {"地形框显示光标所在地形", "的防御和回避加成。",
             "森林、丘陵等地形移动消耗更多,", "山脉、河流无法通过。", "[a]", "1e"},
            {"攻击和恢复可以获得经验,", "经验满100升一级,",
             "各项能力随之提高。", "击倒敌人获得的经验更多。", "[a]", "1e"},
            {"胜利条件和失败条件可在", "系统菜单的胜败条件中查看。",
             "回合数用完或必须出场的", "同伴阵亡都会失败。", "[a]", "1e"}
        },
        {
            {"在商店用金钱购买武器和道具,", "先选物品再选交给谁。",
             "人物装备已满时物品", "放入仓库。", "[a]", "1e"},
            {"整备中可以为每个人物", "交换武器和道具,",
             "也可以把物品放入仓库", "或从仓库取出。", "[a]", "1e"},
            {"武器一览列出所有武器", "的射程、重量、威力、命中和必杀。", "[a]", "1e"}
        }
    };
}
