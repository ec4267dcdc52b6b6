/*
 * Serializable description of one tab item: an int code, a title, icon and background resource
 * ints with dark variants, a Boolean flag, a sub string and a Class. Four constructors fill
 * different subsets of these fields and leave the rest at their defaults. Instances sort by title
 * through compareTo.
 */
package com.evsaria.patient.librarybundle.entity;

import java.io.Serializable;

public class CommTabEntity implements Serializable, Comparable<CommTabEntity> {
    /**
     * Fixed serialization id, so streams written earlier still deserialize as long as this value
     * stays unchanged.
     */
    private static final long serialVersionUID = 7248171420877002084L;
    public String title;
    public int icon;
    private String sub;
    private Class classAction;
    public int code;

    /**
     * Only the nine-argument constructor sets these; every other constructor leaves them at 0.
     */
    public int iconDark, background, backgroundDark;
    /**
     * Boxed, so it is null after the two constructors that omit it; unboxing the result of
     * isShowRight then throws NullPointerException.
     */
    public Boolean showRight;

    public CommTabEntity(int code, String title, int icon,
                         int iconDark, int background,int backgroundDark,Boolean showRight,
                         String sub, Class classAction) {
        this.code = code;
        this.title = title;
        this.icon = icon;
        this.iconDark = iconDark;
        this.background = background;
        this.backgroundDark = backgroundDark;
        this.showRight = showRight;
        this.sub = sub;
        this.classAction = classAction;
    }

    /**
     * Sets no dark icon or backgrounds, so they stay 0.
     */
    public CommTabEntity(int code, String title, int icon, Boolean showRight,
                         String sub,
                         Class classAction) {
        this.code = code;
        this.title = title;
        this.icon = icon;
        this.showRight = showRight;
        this.sub = sub;
        this.classAction = classAction;
    }

    /**
     * Leaves classAction and showRight null.
     */
    public CommTabEntity(int code, String title, String sub, int icon) {
        this.code = code;
        this.title = title;
        this.icon = icon;
        this.sub = sub;
    }

    /**
     * Sets no icon, so it stays 0 and showRight stays null.
     */
    public CommTabEntity(int code, String title, String sub, Class classAction) {
        this.code = code;
        this.title = title;
        this.sub = sub;
        this.classAction = classAction;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public Class getClassAction() {
        return classAction;
    }

    public void setClassAction(Class classAction) {
        this.classAction = classAction;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIconDark(int iconDark) {
        this.iconDark = iconDark;
    }

    public int getIconDark() {
        return iconDark;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getBackground() {
        return background;
    }

    public void setBackgroundDark(int backgroundDark) {
        this.backgroundDark = backgroundDark;
    }

    public int getBackgroundDark() {
        return backgroundDark;
    }

    public Boolean isShowRight(){
        return showRight;
    }

    public void setShowRight(Boolean showRight){
        this.showRight = showRight;
    }

    /**
     * Orders by title with case-sensitive String.compareTo, so "Zeta" sorts before "alpha"; a null
     * title on either side throws NullPointerException.
     */
    @Override
    public int compareTo(CommTabEntity o) {
        return this.title.compareTo(o.getTitle());
    }
}
