/*
 * Plays one combat exchange between two units on a split battle panel and draws it. startBattle
 * copies the combat numbers from BattleController into static fields and rewinds the attacker's
 * figure. Each update event (4) then runs advanceTurn, which steps the acting figure, resolves a
 * strike at the figure's frame index 2, and moves turnPhase through first strike, counter,
 * follow-up and knockout. The draw event (3) lays out the backdrop, names, weapons, hit points and
 * both figures around the centre line. grantExp then gives rightUnit experience through
 * UpgradeBox, or hands control to BattleLogic. Most state is static and reached through the
 * instance the constructor publishes, so the constructor must run before startBattle.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BattleScene extends BoundedElement {
	/**
	 * Exchange stage: 0 first strike by the attacker, 1 counter by the defender, 2 follow-up
	 * strike by the attacker, 3 set once a strike drops a unit to 0 hp.
	 */
	private static int turnPhase;
	private GradientElement backdrop;
	private ImageElement leftPortrait;
	private ColorBlock leftLabel;
	private ColorBlock leftPanel;
	private ColorBlock rightPanel;
	private ColorBlock rightLabel;
	private ColorBlock rightBar;
	private DialogBackground leftGauge;
	private DialogBackground rightGauge;
	private static final Color accentColor;
	private static final Color panelColor;
	private static final Color rightColor;
	private static final Color gaugeColor;
	private static final Color frameColor;
	/**
	 * Frame sequence given to both figures by startBattle; advanceTurn resolves a strike while a
	 * figure shows frame index 2.
	 */
	private static final int[] levelTable;
	private static RoleTemplate leftUnit;
	private static RoleTemplate rightUnit;
	/**
	 * On isMyTurn() the attacker is rightUnit and the defender leftUnit; otherwise the reverse.
	 */
	private static RoleTemplate defender;
	private static RoleTemplate attacker;
	/**
	 * Attacker numbers as advanceTurn uses them: damageRoll is damage per strike, hitChance the
	 * percent a roll must stay under to hit, and dodgeChance the percent under which a hit is
	 * critical. altDamage, critChance and counterChance fill the same roles for the defender's
	 * counter.
	 */
	private static int damageRoll;
	private static int altDamage;
	/**
	 * Strikes in phase 1 add to rightDamageTotal; strikes in all other phases add to
	 * leftDamageTotal.
	 */
	private static int leftDamageTotal;
	private static int rightDamageTotal;
	/**
	 * Hit-rate difference, actor minus opponent; 100 or more earns one phase-2 follow-up, and it
	 * is cleared when the follow-up starts, on a knockout, or when the striking unit
	 * isVisibleOnBoard.
	 */
	private static int initiativeGauge;
	private static int dodgeChance;
	private static int counterChance;
	private static int hitChance;
	private static int critChance;
	private RichTextElement nameText;
	private ColorBlock actionPips;
	private static SimpleAnimation leftFigure;
	private static SimpleAnimation rightFigure;
	private int topOffset;
	private ImageElement hitEffect;
	/**
	 * Created at strike time for actor types 5, 6 and 17, and disposed two updates later or in
	 * grantExp.
	 */
	private static ImageElement skillEffect;
	/**
	 * Keeps a strike from resolving twice while the figure stays on frame index 2.
	 */
	private boolean effectShown;
	/**
	 * Holds the figures for one update after the strike flash and makes the draw event shake the
	 * ground images.
	 */
	private boolean resultPending;
	public static BattleScene instance;
	/**
	 * True for the update right after a strike, when drawing only fills the scene with a flash
	 * colour.
	 */
	private boolean skipFrame;
	private boolean missed;
	private boolean critical;
	private int exitCountdown;
	/**
	 * Set on a knockout; the update event then runs the exit countdown instead of advanceTurn.
	 */
	private static boolean roundEnded;
	/**
	 * Set by grantExp on a level-up and consumed by setVisible(false).
	 */
	private static boolean roundFinished;
	/**
	 * Updates since the acting figure last advanced; compared with the figure's layer value, which
	 * serves as the frame delay.
	 */
	private int frameTimer;

	public final String typeName() {
		return "战斗场地元素";
	}

	public BattleScene() {
		this.backdrop = new GradientElement();
		this.backdrop.useCoarseStep();
		this.backdrop.setEndColor(Palette.BLACK);
		this.leftPortrait = new ImageElement();
		this.leftLabel = new ColorBlock();
		this.leftLabel.setFillColor(panelColor);
		this.leftLabel.setBorderColor(accentColor);
		this.leftLabel.setBorderVisible(true);
		this.leftLabel.setHeight(2);
		this.leftPanel = new ColorBlock();
		this.leftPanel.setFillColor(panelColor);
		this.leftPanel.setBorderColor(accentColor);
		this.leftPanel.setBorderVisible(true);

		// Each bottom row is 35 pixels high in the high-range layout and 25 otherwise; setHeight
		// leaves two such rows below the backdrop.
		int h;
		if (AnyKeyJumpElement.highRange) {
			h = 35;
		} else {
			h = 25;
		}

		this.leftPanel.setHeight(h);
		this.rightPanel = new ColorBlock();
		this.rightPanel.setFillColor(panelColor);
		this.rightPanel.setBorderColor(accentColor);
		this.rightPanel.setBorderVisible(true);
		this.rightPanel.setHeight(h);
		this.rightLabel = new ColorBlock();
		this.rightLabel.setFillColor(GameData.highlightColor);
		this.rightLabel.setBorderColor(accentColor);
		this.rightLabel.setBorderVisible(true);
		this.rightLabel.setHeight(h);
		this.rightBar = new ColorBlock();
		this.rightBar.setFillColor(rightColor);
		this.rightBar.setBorderColor(accentColor);
		this.rightBar.setBorderVisible(true);
		this.rightBar.setHeight(h);
		this.backdrop.setVisible(true);
		this.leftGauge = new DialogBackground();
		this.rightGauge = new DialogBackground();
		this.leftGauge.setWidth(60);
		this.leftGauge.setBottomColor(panelColor);
		this.leftGauge.setTopColor(gaugeColor);
		this.leftGauge.setFillColor(GameData.highlightColor);
		this.leftGauge.setHeight(30);
		this.rightGauge.setWidth(60);
		this.rightGauge.setBottomColor(panelColor);
		this.rightGauge.setTopColor(gaugeColor);
		this.rightGauge.setFillColor(rightColor);
		this.rightGauge.setHeight(30);
		this.nameText = new RichTextElement();
		this.nameText.enableOutline();
		this.nameText.setColor(Palette.WHITE);
		this.nameText.setOutlineColor(Palette.BLACK);
		this.nameText.setVisible(true);
		this.actionPips = new ColorBlock();
		this.actionPips.setBorderColor(Palette.BLACK);
		this.actionPips.setFillColor(frameColor);
		this.actionPips.setWidth(3);
		this.actionPips.setHeight(7);
		this.actionPips.setBorderVisible(true);
		// The figures are static but created here, so startBattle and advanceTurn need a
		// constructed instance; the left figure is mirrored.
		leftFigure = new SimpleAnimation();
		leftFigure.setFrameCount(3);
		leftFigure.setFlipX(true);
		rightFigure = new SimpleAnimation();
		rightFigure.setFrameCount(3);
		leftFigure.setAlignment(Graphics.TOP | Graphics.LEFT);
		rightFigure.setAlignment(Graphics.TOP | Graphics.RIGHT);
		this.hitEffect = new ImageElement();
		this.hitEffect.setVisible(false);
		instance = this;
	}

	public final void setHeight(final int v) {
		super.setHeight(v);
		// Two bottom rows fit under the backdrop: 2 × 35 = 70 or 2 × 25 = 50 pixels.
		if (AnyKeyJumpElement.highRange) {
			this.backdrop.setHeight(v - 70);
		} else {
			this.backdrop.setHeight(v - 50);
		}
	}

	public final void setWidth(final int w) {
		super.setWidth(w);
		this.backdrop.setWidth(w);
		// The 2-pixel divider is two pixels wider than the scene and setX starts it one pixel
		// left, so it overhangs one pixel on each side.
		this.leftLabel.setWidth(w + 2);
		// Each panel takes half the width less one pixel, e.g. 176 gives 87.
		this.leftPanel.setWidth((w >> 1) - 1);
		this.rightPanel.setWidth(this.leftPanel.getDrawnWidth());
		this.rightLabel.setWidth(this.leftPanel.getDrawnWidth());
		this.rightBar.setWidth(this.leftPanel.getDrawnWidth());
	}

	/**
	 * Places only the pieces fixed to the left edge; the right panel, right bar and right gauge
	 * are placed on every draw from the current width.
	 */
	public final void setX(final int v) {
		super.setX(v);
		this.backdrop.setX(v);
		this.leftLabel.setX(v - 1);
		this.leftPanel.setX(v);
		this.leftGauge.setX(v - 1);
		this.rightLabel.setX(v);
	}

	public final void setY(final int v) {
		super.setY(v);
		this.backdrop.setY(v);
		// The divider sits at the backdrop's bottom, so the backdrop's height must be set before
		// setY is called.
		this.leftLabel.setY(this.backdrop.getY() + this.backdrop.getDrawnHeight());
		this.leftPanel.setY(this.leftLabel.getY());
		this.rightPanel.setY(this.leftLabel.getY());
		// rightLabel starts the second row, one panel height lower; rightBar shares that row.
		this.rightLabel.setY(this.leftLabel.getY() + this.leftPanel.getDrawnHeight());
		this.rightBar.setY(this.rightLabel.getY());
		this.leftGauge.setY(v + 5);
		this.rightGauge.setY(v + 5);
	}

	public final void readFrom(final DataInputStream stream) throws IOException {
		super.readFrom(stream);
		// Stream order: backdrop start colour, ground offset, ground image, strike image.
		this.backdrop.setStartColor(new Color(stream.readInt()));
		this.topOffset = stream.readInt();
		this.leftPortrait.setImage(BaseElement.readImage(stream));
		this.leftPortrait.setVisible(true);
		this.hitEffect.setImage(BaseElement.readImage(stream));
		// Re-applies size and position through the overrides so the children follow; height goes
		// before Y to keep the divider under the backdrop.
		this.setHeight(this.getDrawnHeight());
		this.setWidth(this.getDrawnWidth());
		this.setX(this.getX());
		this.setY(this.getY());
	}

	public static void startBattle(final RoleTemplate left, final RoleTemplate right) {
		leftUnit = left;
		rightUnit = right;
		leftFigure.setFrameEdges(Balance.baseStats[left.type]);
		rightFigure.setFrameEdges(Balance.baseStats[right.type]);
		instance.setVisible(true);
		leftFigure.setImage(leftUnit.loadPortrait());
		leftFigure.setWidth(left.getFrameWidth());
		rightFigure.setImage(rightUnit.loadPortrait());
		rightFigure.setWidth(right.getFrameWidth());
		leftFigure.setFrameSequence(levelTable);
		rightFigure.setFrameSequence(levelTable);
		leftFigure.setVisible(true);
		rightFigure.setVisible(true);
		// Both figures are stopped and only the attacker's is rewound, so only the attacker
		// animates at first.
		leftFigure.stop();
		rightFigure.stop();
		// Attacker and defender numbers land in the same fields on either turn, so advanceTurn
		// never checks the turn to pick stats.
		if (TurnElement.instance.isMyTurn()) {
			rightFigure.rewind();
			defender = leftUnit;
			attacker = rightUnit;
			damageRoll = BattleController.attackerHit;
			hitChance = BattleController.attackerCrit;
			dodgeChance = BattleController.attackerDefense;
			// E.g. attacker 150 against defender 40 gives 110, enough for a follow-up.
			initiativeGauge = BattleController.attackerHitRate - BattleController.defenderHitRate;
			altDamage = BattleController.defenderHit;
			critChance = BattleController.defenderCrit;
			counterChance = BattleController.defenderDefense;
		} else {
			leftFigure.rewind();
			defender = rightUnit;
			attacker = leftUnit;
			damageRoll = BattleController.defenderHit;
			hitChance = BattleController.defenderCrit;
			dodgeChance = BattleController.defenderDefense;
			initiativeGauge = BattleController.defenderHitRate - BattleController.attackerHitRate;
			altDamage = BattleController.attackerHit;
			critChance = BattleController.attackerCrit;
			counterChance = BattleController.attackerDefense;
		}

		turnPhase = 0;
		leftDamageTotal = (rightDamageTotal = 0);
		BattleScene.roundEnded = false;
		BattleScene.roundFinished = false;
	}

	/**
	 * Ends the exchange: disposes the figures and any skill image, then shows rightUnit's
	 * experience gain or, if rightUnit has fallen, lets BattleLogic finish the turn.
	 */
	private void grantExp() {
		this.effectShown = false;
		this.resultPending = false;
		this.frameTimer = 0;
		leftFigure.handleEvent(2, null);
		rightFigure.handleEvent(2, null);
		if (skillEffect != null) {
			skillEffect.handleEvent(2, null);
			skillEffect = null;
		}

		// This is the damage rightUnit dealt on either turn: on isMyTurn() it attacks, and its
		// strikes sum into leftDamageTotal; otherwise it counters in phase 1, which sums into
		// rightDamageTotal.
		final int n = TurnElement.instance.isMyTurn() ? leftDamageTotal : rightDamageTotal;
		if (rightUnit.hp > 0) {
			final UpgradeBox instance = UpgradeBox.instance;
			instance.setTitle("经");
			instance.setStep(99);
			instance.setProgress(rightUnit.reserved);
			int exp = rightUnit.getHitDamage(leftUnit, n);
			// Defeating leftUnit adds a bonus computed as if its full max hp had been dealt.
			if (leftUnit.hp == 0) {
				exp += rightUnit.getHitDamage(leftUnit, leftUnit.maxHp);
			}

			if (exp <= 0) {
				exp = 1;
			}

			if (exp > 300) {
				exp = 300;
			}

			if (rightUnit.reserved + exp > 99) {
				CharacterInfoElement.setUpgradeSource(rightUnit);
				BattleScene.roundFinished = true;
			}

			rightUnit.reserved += exp;
			// UpgradeBox gets the total before the loop subtracts 99 per level: 80 reserved plus
			// 45 gives 125 here, then one levelUp leaves 26.
			instance.setMaxProgress(rightUnit.reserved);
			while (rightUnit.reserved > 99) {
				Balance.levelUp(rightUnit);
				rightUnit.reserved -= 99;
			}

			instance.setVisible(true);
			GameEngine.setActiveScreen(instance);
			instance.setY(this.getY() + this.getDrawnHeight() - instance.getDrawnHeight());
		} else {
			BattleLogic.instance.finishTurn();
		}
	}

	/**
	 * Starts the 8-update knockout sequence; setVisible later sets the layer back to 1.
	 */
	private void beginExit() {
		this.setLayer(3);
		this.exitCountdown = 8;
	}

	/**
	 * Returns true when the update event should report 3: when an exchange step ends, on the pause
	 * updates around a strike, or when the figure's own update returns 3. Returns false between
	 * frames or when a new phase starts.
	 */
	private boolean advanceTurn() {
		SimpleAnimation leftFigure;
		SimpleAnimation rightFigure;
		RoleTemplate actor;
		RoleTemplate target;
		int damage;
		int avoid;
		int critical;
		// picks which figure acts in the current phase; falling out of a switch selects the counter-attacker
		selection: {
			if (TurnElement.instance.isMyTurn()) {
				switch (turnPhase) {
				case 1: {
					break;
				}
				case 3: {
					if (!BattleScene.rightFigure.isStopped()) {
						leftFigure = BattleScene.rightFigure;
						rightFigure = BattleScene.leftFigure;
						actor = BattleScene.attacker;
						target = BattleScene.defender;
						damage = BattleScene.damageRoll;
						avoid = BattleScene.hitChance;
						critical = BattleScene.dodgeChance;
						break selection;
					}
					break;
				}
				default: {
					leftFigure = BattleScene.rightFigure;
					rightFigure = BattleScene.leftFigure;
					actor = BattleScene.attacker;
					target = BattleScene.defender;
					damage = BattleScene.damageRoll;
					avoid = BattleScene.hitChance;
					critical = BattleScene.dodgeChance;
					break selection;
				}
				}
				leftFigure = BattleScene.leftFigure;
				rightFigure = BattleScene.rightFigure;
				actor = BattleScene.defender;
				target = BattleScene.attacker;
				damage = BattleScene.altDamage;
				avoid = BattleScene.critChance;
				critical = BattleScene.counterChance;
			} else {
				switch (turnPhase) {
				case 1: {
					break;
				}
				case 3: {
					if (!BattleScene.leftFigure.isStopped()) {
						leftFigure = BattleScene.leftFigure;
						rightFigure = BattleScene.rightFigure;
						actor = BattleScene.attacker;
						target = BattleScene.defender;
						damage = BattleScene.damageRoll;
						avoid = BattleScene.hitChance;
						critical = BattleScene.dodgeChance;
						break selection;
					}
					break;
				}
				default: {
					leftFigure = BattleScene.leftFigure;
					rightFigure = BattleScene.rightFigure;
					actor = BattleScene.attacker;
					target = BattleScene.defender;
					damage = BattleScene.damageRoll;
					avoid = BattleScene.hitChance;
					critical = BattleScene.dodgeChance;
					break selection;
				}
				}
				leftFigure = BattleScene.rightFigure;
				rightFigure = BattleScene.leftFigure;
				actor = BattleScene.defender;
				target = BattleScene.attacker;
				damage = BattleScene.altDamage;
				avoid = BattleScene.critChance;
				critical = BattleScene.counterChance;
			}
		}

		// The acting figure has finished, so decide between counter, follow-up and ending the
		// exchange.
		if (leftFigure.isStopped()) {
			// Type 5 actors never get a counter or follow-up.
			if (actor.type == 5) {
				this.grantExp();
				return true;
			}
			if (BattleScene.turnPhase == 3) {
				if (actor.hp > 0 && target.hp > 0) {
					this.grantExp();
				} else {
					BattleScene.roundEnded = true;
					this.beginExit();
				}
				return true;
			}
			if (BattleScene.turnPhase == 0) {
				// A counter needs a target that is not isVisibleOnBoard, a non-zero defender
				// damage and a target not of type 5; the target's figure then plays as phase 1.
				if (!target.isVisibleOnBoard() && altDamage != 0 && target.type != 5) {
					rightFigure.rewind();
					this.effectShown = false;
					this.resultPending = false;
					BattleScene.turnPhase = 1;
					return false;
				}
				// Without a counter, a gauge of 100 or more replays the attacker's figure as phase
				// 2.
				if (BattleScene.initiativeGauge >= 100) {
					BattleScene.initiativeGauge = 0;
					leftFigure.rewind();
					this.effectShown = false;
					this.resultPending = false;
					BattleScene.turnPhase = 2;
					return false;
				}
				this.grantExp();
				return true;
			} else if (BattleScene.turnPhase == 1 && BattleScene.initiativeGauge >= 100) {
				BattleScene.initiativeGauge = 0;
				rightFigure.rewind();
				this.effectShown = false;
				this.resultPending = false;
				BattleScene.turnPhase = 2;
				return false;
			} else if (actor.hp > 0 && target.hp > 0) {
				this.grantExp();
				return true;
			} else {
				BattleScene.roundEnded = true;
				this.beginExit();
				return true;
			}
		} else {
			++this.frameTimer;
			if (this.resultPending) {
				this.resultPending = false;
				return true;
			}
			if (this.effectShown) {
				// First update after a strike: the draw event paints only the flash.
				if (this.frameTimer == 1 && this.hitEffect.isVisible()) {
					this.skipFrame = true;
					return true;
				}
				// Second update: the skill image is dropped, the strike image hidden, and
				// resultPending adds one more held update.
				if (this.frameTimer == 2 && this.hitEffect.isVisible()) {
					switch (actor.type) {
					case 5:
					case 6:
					case 17: {
						BattleScene.skillEffect.handleEvent(2, null);
						BattleScene.skillEffect = null;
						break;
					}
					}
					this.hitEffect.setVisible(false);
					this.skipFrame = false;
					this.resultPending = true;
					return true;
				}
			}
			// The figure advances once every getLayer() updates; event 1 sets that to 5.
			if (this.frameTimer >= leftFigure.getLayer()) {
				this.frameTimer = 0;
			} else {
				return false;
			}
			final int result = leftFigure.handleEvent(4, null);
			final int x = rightFigure.getX();
			final int width = rightFigure.getWidth();
			if (leftFigure.getFrameIndex() == 2) {
				if (!this.effectShown) {
					try {
						// Type 5 loads the recover image; types 6 and 17 load thunder when the
						// first buff's category is 12 and fire otherwise; load failures are
						// printed.
						switch (actor.type) {
						case 5: {
							BattleScene.skillEffect = new ImageElement();
							BattleScene.skillEffect.setImage(Image.createImage("/effect/recover.dat"));
							break;
						}
						case 6:
						case 17: {
							(BattleScene.skillEffect = new ImageElement()).setImage(
									(actor.buffs[0].category == 12) ? Image.createImage("/effect/thund.dat") : Image.createImage("/effect/fire.dat"));
							break;
						}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					switch (actor.type) {
					case 5:
					case 6:
					case 17: {
						// Shift binds looser than minus, so these are half the size differences,
						// used to centre the image on the target figure.
						final int offsetX = BattleScene.skillEffect.getDrawnWidth() - rightFigure.getWidth() >> 1;
						final int offsetY = BattleScene.skillEffect.getDrawnHeight() - rightFigure.getHeight() >> 1;
						BattleScene.skillEffect.setX((rightFigure.getX() > leftFigure.getX())
								? (rightFigure.getX() - rightFigure.getWidth() - offsetX) : (rightFigure.getX() - offsetX));
						BattleScene.skillEffect.setY(rightFigure.getY() - offsetY);
						BattleScene.skillEffect.setVisible(true);
						break;
					}
					default: {
						// A target right of the actor is right-aligned, so its getX() is its right
						// edge: x 120, width 30 and a 20-wide image give 120 − 30 + 5 = 95.
						this.hitEffect.setX((x > leftFigure.getX()) ? (x - width + (width - this.hitEffect.getDrawnWidth() >> 1))
								: (x + (width - this.hitEffect.getDrawnWidth() >> 1)));
						this.hitEffect.setY(rightFigure.getY() + (rightFigure.getHeight() - this.hitEffect.getDrawnHeight() >> 1));
						break;
					}
					}
					this.hitEffect.setVisible(true);
					this.effectShown = true;
					actor.removeBuffStack();
					if (actor.isVisibleOnBoard()) {
						BattleScene.initiativeGauge = 0;
					}
					// Two separate rolls in 0–99: a hit needs the first below avoid, a critical
					// needs the second below critical; avoid 70 hits on rolls 0–69.
					this.missed = (Math.abs(GameData.rng.nextInt()) % 100 >= avoid);
					this.critical = (Math.abs(GameData.rng.nextInt()) % 100 < critical);
					if (!this.missed) {
						if (this.critical) {
							GameEngine.vibrate();
							// A critical adds half, rounded down: 7 becomes 10.
							damage += (damage >> 1);
						}
						// Type 5 heals instead of hurting, capped at max hp.
						if (actor.type == 5) {
							target.hp += damage;
							if (target.hp > target.maxHp) {
								target.hp = target.maxHp;
							}
						} else {
							target.hp -= damage;
						}
						if (BattleScene.turnPhase != 1) {
							BattleScene.leftDamageTotal += damage;
						} else {
							BattleScene.rightDamageTotal += damage;
						}
						final int activeSkill;
						// Any hit, heals included, removes the target's active skill if it has
						// one.
						if ((activeSkill = target.findActiveSkill()) >= 0) {
							target.removeSkillAt(activeSkill);
						}
						// A knockout cancels any follow-up and moves to phase 3, so the next stop
						// ends the exchange.
						if (target.hp <= 0) {
							target.hp = 0;
							BattleScene.initiativeGauge = 0;
							BattleScene.turnPhase = 3;
						}
					} else {
						this.critical = false;
					}
				}
			} else {
				this.effectShown = false;
			}
			if (result == 3) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Event 4 updates, 3 draws, 1 resets strike timing, and 2 disposes all children and clears the
	 * static battle state; except for the early returns in 3 and 4, all then pass to the base
	 * handler.
	 */
	public final int handleEvent(final int n, final Object[] array) {
		switch (n) {
		case 4: {
			if (!this.isVisible()) {
				return 0;
			}
			// Counting down from 8, defeated figures blink on counts 7 to 4, stay hidden on 3 to
			// 1, and grantExp runs at 0.
			if (BattleScene.roundEnded) {
				--this.exitCountdown;
				if (this.exitCountdown > 3) {
					if (BattleScene.rightUnit.hp <= 0) {
						BattleScene.rightFigure.setVisible(!BattleScene.rightFigure.isVisible());
					}
					if (BattleScene.leftUnit.hp <= 0) {
						BattleScene.leftFigure.setVisible(!BattleScene.leftFigure.isVisible());
					}
				} else if (this.exitCountdown <= 0) {
					this.grantExp();
				} else {
					if (BattleScene.rightUnit.hp <= 0) {
						BattleScene.rightFigure.setVisible(false);
					}
					if (BattleScene.leftUnit.hp <= 0) {
						BattleScene.leftFigure.setVisible(false);
					}
				}
				return 3;
			}
			return this.advanceTurn() ? 3 : 0;
		}
		case 3: {
			if (!this.isVisible()) {
				return 0;
			}
			GameEngine.setActiveScreen(this);
			GameEngine.setInputScreen(this);
			final int width = this.getDrawnWidth();
			final int x = this.getX();
			final int y = this.getY();
			// The flash covers the whole scene, white for a plain hit and a separate colour for a
			// critical.
			if (this.skipFrame) {
				final Graphics graphics = (Graphics) array[1];
				if (this.critical) {
					graphics.setColor(16726120);
				} else {
					graphics.setColor(16777215);
				}
				graphics.fillRect(x, y, width, this.getDrawnHeight());
				return 0;
			}
			this.backdrop.handleEvent(n, array);
			int xOffset = 0;
			// At distance above 1 the left ground copy moves 8 pixels outward and both copies 8
			// down.
			if (BattleController.distance > 1) {
				xOffset = 8;
			}
			// One ground image is drawn twice: mirrored ending at the centre, then unmirrored
			// starting there.
			this.leftPortrait.setX(x + (width >> 1) - this.leftPortrait.getDrawnWidth() - xOffset);
			this.leftPortrait.setFlipX(true);
			this.leftPortrait.setY(this.topOffset + y + xOffset);
			if (this.resultPending) {
				this.leftPortrait.nudgeRight(2);
				this.leftPortrait.nudgeDown(1);
			}
			this.leftPortrait.handleEvent(n, array);
			this.leftPortrait.setX(x + (width >> 1));
			this.leftPortrait.setFlipX(false);
			if (this.resultPending) {
				this.leftPortrait.nudgeRight(2);
				this.leftPortrait.nudgeDown(1);
			}
			this.leftPortrait.handleEvent(n, array);
			this.leftPanel.handleEvent(n, array);
			this.rightPanel.setX(x + (width >> 1));
			this.rightPanel.handleEvent(n, array);
			this.rightLabel.handleEvent(n, array);
			this.rightBar.setX(this.rightPanel.getX());
			this.rightBar.handleEvent(n, array);
			this.leftLabel.handleEvent(n, array);
			this.leftGauge.handleEvent(n, array);
			this.rightGauge.setX(x + width - 60 + 1);
			this.rightGauge.handleEvent(n, array);
			// Names, hit points, weapons and figures need both units from startBattle.
			if (BattleScene.leftUnit != null && BattleScene.rightUnit != null) {
				this.nameText.setY(y + 11);
				this.nameText.setAlignment(Graphics.TOP | Graphics.HCENTER);
				this.nameText.setText(BattleScene.leftUnit.getTypeName());
				this.nameText.setX(x + 30);
				this.nameText.handleEvent(n, array);
				this.nameText.setText(BattleScene.rightUnit.getTypeName());
				this.nameText.setX(x + width - 30);
				this.nameText.handleEvent(n, array);
				this.nameText.setY(this.leftLabel.getY() + 4);
				this.nameText.setAlignment(Graphics.TOP | Graphics.RIGHT);
				this.nameText.setX(this.leftPanel.getX() + this.leftPanel.getDrawnWidth() - 3);
				// A unit without a first buff shows a fixed no-weapon text.
				if (BattleScene.leftUnit.buffs[0] == null) {
					this.nameText.setText("无武器");
				} else {
					this.nameText.setText(BattleScene.leftUnit.buffs[0].getTypeName());
				}
				this.nameText.handleEvent(n, array);
				this.nameText.setAlignment(Graphics.TOP | Graphics.LEFT);
				this.nameText.setX(this.rightPanel.getX() + 3);
				if (BattleScene.rightUnit.buffs[0] == null) {
					this.nameText.setText("无武器");
				} else {
					this.nameText.setText(BattleScene.rightUnit.buffs[0].getTypeName());
				}
				this.nameText.handleEvent(n, array);
				final Graphics graphics = (Graphics) array[1];
				graphics.setColor(16314504);
				// Outside the low-range layout, hit points also show as pips, 20 per row, 3 pixels
				// apart, rows 7 apart, filled up to current hp; max hp 45 gives three rows, with
				// pip 44 at row 2, column 4.
				if (!AnyKeyJumpElement.lowRange) {
					graphics.drawString(new StringBuffer(String.valueOf(BattleScene.leftUnit.hp)).toString(), this.rightLabel.getX() + 2,
							this.rightLabel.getY() + 2, 0);
					graphics.drawString(new StringBuffer(String.valueOf(BattleScene.rightUnit.hp)).toString(), this.rightBar.getX() + 2,
							this.rightBar.getY() + 2, 0);
					int pipY = this.rightLabel.getY() + 3;
					for (int i = 0; i < BattleScene.leftUnit.maxHp; ++i) {
						this.actionPips.setY(pipY + i / 20 * 7);
						this.actionPips.setX(x + 25 + i % 20 * 3);
						this.actionPips.setFillVisible(i < BattleScene.leftUnit.hp);
						this.actionPips.handleEvent(n, array);
					}
					pipY = this.rightLabel.getY() + 3;
					for (int j = 0; j < BattleScene.rightUnit.maxHp; ++j) {
						this.actionPips.setY(pipY + j / 20 * 7);
						this.actionPips.setX(x + (width >> 1) + 25 + j % 20 * 3);
						this.actionPips.setFillVisible(j < BattleScene.rightUnit.hp);
						this.actionPips.handleEvent(n, array);
					}
				} else {
					graphics.drawString(
							new StringBuffer(String.valueOf(BattleScene.leftUnit.hp)).append("/").append(BattleScene.leftUnit.maxHp).toString(),
							this.rightLabel.getX() + 2, this.rightLabel.getY() + 2, 0);
					graphics.drawString(
							new StringBuffer(String.valueOf(BattleScene.rightUnit.hp)).append("/").append(BattleScene.rightUnit.maxHp)
									.toString(),
							this.rightBar.getX() + 2, this.rightBar.getY() + 2, 0);
				}
				// compareTier 1 sets rightFavoured, 2 sets leftFavoured; a left unit without a
				// weapon counts as 1.
				int typeMatchup;
				if (BattleScene.leftUnit.buffs[0] == null) {
					typeMatchup = 1;
				} else {
					typeMatchup = BattleScene.leftUnit.buffs[0].compareTier(BattleScene.rightUnit.buffs[0]);
				}
				final boolean rightFavoured = typeMatchup == 1;
				final boolean leftFavoured = typeMatchup == 2;
				if (BattleScene.leftUnit.buffs[0] != null) {
					WeaponElement.show(BattleScene.leftUnit.buffs[0], x + 5, this.nameText.getY(), leftFavoured, rightFavoured, array);
				}
				if (BattleScene.rightUnit.buffs[0] != null) {
					WeaponElement.show(BattleScene.rightUnit.buffs[0], x + width - 25, this.nameText.getY(), rightFavoured, leftFavoured, array);
				}
				// Each figure fills one side of the centre line, its bottom 25 pixels above the
				// ground image's bottom.
				BattleScene.leftFigure.setX(x + (width >> 1) - BattleScene.leftFigure.getWidth());
				BattleScene.leftFigure.setY(this.leftPortrait.getY() + this.leftPortrait.getDrawnHeight() - BattleScene.leftFigure.getHeight() - 25);
				BattleScene.rightFigure.setX(x + (width >> 1) + BattleScene.rightFigure.getWidth());
				BattleScene.rightFigure.setY(this.leftPortrait.getY() + this.leftPortrait.getDrawnHeight() - BattleScene.rightFigure.getHeight() - 25);
				// The attacker's figure is drawn last so it overlaps the defender's.
				if (TurnElement.instance.isMyTurn()) {
					BattleScene.leftFigure.handleEvent(n, array);
					BattleScene.rightFigure.handleEvent(n, array);
				} else {
					BattleScene.rightFigure.handleEvent(n, array);
					BattleScene.leftFigure.handleEvent(n, array);
				}
				// A miss shows text, a skill shows its image, and a plain hit draws the strike
				// image twice, mirrored, toggling its stored flip each frame.
				if (this.hitEffect.isVisible()) {
					if (this.missed) {
						this.nameText.setText("miss");
						this.nameText.setX(this.hitEffect.getX());
						this.nameText.setY(this.hitEffect.getY());
						this.nameText.handleEvent(n, array);
					} else if (BattleScene.skillEffect != null) {
						BattleScene.skillEffect.handleEvent(n, array);
					} else {
						this.hitEffect.handleEvent(n, array);
						this.hitEffect.setFlipX(!this.hitEffect.isFlipX());
						this.hitEffect.handleEvent(n, array);
					}
				}
				return 0;
			}
			return 0;
		}
		case 1: {
			this.frameTimer = 0;
			BattleScene.leftFigure.setLayer(5);
			BattleScene.rightFigure.setLayer(5);
			this.effectShown = false;
			this.resultPending = false;
			break;
		}
		// Clears the shared statics, so instance and the figures are unusable until a new scene is
		// built.
		case 2: {
			this.backdrop.handleEvent(n, null);
			this.backdrop = null;
			this.leftPortrait.handleEvent(n, null);
			this.leftPortrait = null;
			this.leftLabel.handleEvent(n, null);
			this.leftLabel = null;
			this.leftPanel.handleEvent(n, null);
			this.leftPanel = null;
			this.rightPanel.handleEvent(n, null);
			this.rightPanel = null;
			this.rightLabel.handleEvent(n, null);
			this.rightLabel = null;
			this.rightBar.handleEvent(n, null);
			this.rightBar = null;
			this.leftGauge.handleEvent(n, null);
			this.leftGauge = null;
			this.rightGauge.handleEvent(n, null);
			this.rightGauge = null;
			BattleScene.leftUnit = null;
			BattleScene.rightUnit = null;
			this.nameText.handleEvent(n, null);
			this.nameText = null;
			this.actionPips.handleEvent(n, null);
			this.actionPips = null;
			BattleScene.leftFigure.handleEvent(n, null);
			BattleScene.leftFigure = null;
			BattleScene.rightFigure.handleEvent(n, null);
			BattleScene.rightFigure = null;
			if (this.hitEffect != null) {
				this.hitEffect.handleEvent(n, null);
				this.hitEffect = null;
			}
			if (BattleScene.skillEffect != null) {
				BattleScene.skillEffect.handleEvent(n, null);
				BattleScene.skillEffect = null;
			}
			BattleScene.instance = null;
			BattleScene.defender = null;
			BattleScene.attacker = null;
			break;
		}
		}
		return super.handleEvent(n, array);
	}

	public final void setVisible(final boolean visible) {
		super.setVisible(visible);
		this.setLayer(1);
		// Hiding after a battle removes fallen units and clears the cursor when the fallen unit is
		// the attacker; a level-up from grantExp then opens rightUnit's character info.
		if (!visible && BattleScene.leftUnit != null) {
			if (BattleScene.leftUnit.hp <= 0) {
				BattleRole.removeRole(BattleScene.leftUnit);
				if (!TurnElement.instance.isMyTurn()) {
					CursorElement2.selectUnit(null);
				}
			}
			if (BattleScene.rightUnit.hp <= 0) {
				BattleRole.removeRole(BattleScene.rightUnit);
				if (TurnElement.instance.isMyTurn()) {
					CursorElement2.selectUnit(null);
				}
			}
			if (BattleScene.roundFinished) {
				BattleScene.roundFinished = false;
				BattleLogic.showCharacterInfo(BattleScene.rightUnit);
			}
		}
	}

	static {
		// Shared colours for the panel borders, fills, gauges and hp pips.
		accentColor = new Color(5253120);
		panelColor = new Color(15788984);
		rightColor = new Color(6850728);
		gaugeColor = new Color(6697728);
		frameColor = new Color(6353008);
		(levelTable = new int[9])[1] = 1;
		levelTable[2] = 1;
		levelTable[3] = 2;
		levelTable[4] = 2;
		levelTable[5] = 2;
	}
}
