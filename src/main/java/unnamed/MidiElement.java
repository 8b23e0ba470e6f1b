package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class MidiElement
  extends BaseElement
{
  private String fileName;
  private boolean looping;
  private boolean autoPlay;
  private static boolean midiEnabled;
  
  public final String typeName()
  {
    return "MIDI 元素";
  }
  
  public final void readFrom(DataInputStream stream)
    throws IOException
  {
    this.fileName = stream.readUTF();
    this.looping = stream.readBoolean();
    this.autoPlay = stream.readBoolean();
  }
  
  public final int handleEvent(int event, Object[] args)
  {
    switch (event)
    {
    case 1: 
      if ((this.autoPlay) && (midiEnabled)) {
        SoundPlayer.playSound(this.fileName, "audio/midi", this.looping);
      }
      break;
    case 2: 
      this.fileName = null;
      SoundPlayer.release();
    }
    return super.handleEvent(event, args);
  }
  
  public final Object copy()
  {
    MidiElement clone = (MidiElement)super.copy();
    clone.autoPlay = this.autoPlay;
    clone.looping = this.looping;
    clone.fileName = new String(this.fileName);
    return clone;
  }
  
  public static void disableMidi()
  {
    midiEnabled = false;
  }
  
  public static void enableMidi()
  {
    midiEnabled = true;
  }
}
