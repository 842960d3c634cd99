// Stand-in for Minecraft's mutable text, class_5250 (intermediary names): method_10852 appends a part,
// method_10862 sets the style.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    /**
     * Minecraft's mutable text holds a content object rather than a plain String as here.
     */
    private final String contents;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String contents) {
        this.contents = contents;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    @Override
    public String getContents() {
        return contents;
    }

    @Override
    public class_2583 getStyle() {
        return style;
    }

    @Override
    public List<class_2561> getSiblings() {
        return siblings;
    }
}
