/*
 * Runs the non-player side's turn as a three-phase state machine that steps only on event 4 while
 * it holds input. Phase 0 advances and returns 3. Phase 1 selects the first role whose elementId
 * is not 1 and has not acted. It stays in phase 1 while a unit is active, and advances once none
 * remain. Phase 2 ends the battle turn and restarts at phase 0. activeUnit is static, and reset()
 * clears it and takes input back.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * 回合调度元素
 */
public final class TurnScheduler extends BaseElement {
	private int phase;
	public static TurnScheduler instance;
	public static RobotElement activeUnit;

	public TurnScheduler() {
		instance = this;
	}

	public final void readFrom(DataInputStream src) {
	}

	public final String typeName() {
		return "调度元素";
	}

	public final void reset() {
		TurnScheduler.activeUnit = null;
		GameEngine.setInputScreen(this);
	}

	public final int handleEvent(int cmd, Object[] table) {
		switch (cmd) {
		case 1:
			this.phase = 0;
			TurnScheduler.activeUnit = null;
			break;
		case 2:
			instance = null;
			TurnScheduler.activeUnit = null;
			break;
		case 4:
			if (GameEngine.getInputScreen() == this) {
				label0: {
					switch (this.phase) {
					case 0:
						this.phase++;
						// Returns 3 immediately, skipping the superclass call.
						return 3;
					case 1:
						// A new unit is sought only when none is active, so phase 1 waits while
						// activeUnit stays set.
						if (activeUnit == null) {
							for (int i = 0; i < BattleRole.count; i++) {
								if (BattleRole.roles[i].roleData.elementId != 1 && !BattleRole.roles[i].hasActed()) {
									if (activeUnit == BattleRole.roles[i]) {
										break label0;
									}

									// Assumes such a role is a RobotElement. It is selected under
									// the cursor and put into state 0.
									activeUnit = (RobotElement) BattleRole.roles[i];
									CursorElement2.selectUnit(activeUnit);
									activeUnit.setState(0);
									break label0;
								}
							}

							// No eligible role remains, so the next check advances to phase 2.
							activeUnit = null;
						}
						if (activeUnit == null) {
							this.phase++;
						}
						break;
					case 2:
						BattleLogic.instance.endTurn();
						this.phase = 0;
						break;
					}
				}
			}
		}
		return super.handleEvent(cmd, table);
	}
}
