package com.renvenix.diagnosemodule.bean;

/**
 * One button that the diagnosis program asks the screen to show: its title, the command it
 * sends back, its position in the bar, whether the app added it itself (not the program), and,
 * for the special-function panels, the count and task id that its click reports, and whether it
 * can be pressed.
 */
public class BasicButtonBean extends BasicBean {
    private String title = "";
    private String command = "";
    private int postion;
    private boolean APKDefaltButton;
    private int cnts;
    private int task_id;
    private boolean enable = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public boolean isAPKDefaltButton() {
        return APKDefaltButton;
    }

    public void setAPKDefaltButton(boolean apkDefaultButton) {
        this.APKDefaltButton = apkDefaultButton;
    }

    public int getCnts() {
        return cnts;
    }

    public void setCnts(int cnts) {
        this.cnts = cnts;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    /** Whether the button can be pressed (a disabled one is shown grey and sends nothing). */
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
