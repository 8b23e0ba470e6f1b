package unnamed;

public final class SlotSelectionListener
implements ActionListener
{
    public final void onItemSelected (int slot)
    {
         Unit unit ;
		 unit = CursorElement2.getSelectedUnit().unit;
		if ((unit.skills[slot]).apply(unit, false))
		{
			unit.removeSkillAt(slot);
		}
        
    }
}
