/*
 * Applies the selected unit's skill at the given slot and removes the skill when apply returns
 * true.
 */
package unnamed;

public final class SlotSelectionListener
implements ActionListener
{
    public final void onCommand(int slot)
    {
         RoleTemplate unit ;
		 unit = CursorElement2.getSelectedUnit().roleData;
		if ((unit.skills[slot]).apply(unit, false))
		{
			unit.removeSkillAt(slot);
		}
        
    }
}
