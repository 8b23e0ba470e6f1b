package unnamed;

public interface ActionListener {

    void onCommand(int index);
}
