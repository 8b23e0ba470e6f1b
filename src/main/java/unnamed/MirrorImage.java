package unnamed;

public final class MirrorImage extends ImageElement {
    public MirrorImage() {
    }

    public final String typeName() {
        return "对称图片元素";
    }

    public final int handleEvent(int event, Object[] args) {
        switch (event) {
            case 3:
                if (isVisible()) {
                    super.handleEvent(event, args);
                    setFlipX(!isFlipX());
                    setX(getX() + getWidth2());
                    super.handleEvent(event, args);
                    setFlipX(!isFlipX());
                    setX(getX() - getWidth2());
                }
                return 0;
        }
        return super.handleEvent(event, args);
    }
}
