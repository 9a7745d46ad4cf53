package com.talsatix.dfssclub.model;

public class TodoList {
    private int todo;
    private String todoName;
    private String todoContent;

    public int getTodo() {
        return todo;
    }

    public String getTodoName() {
        return todoName;
    }

    public String getTodoContent() {
        return todoContent;
    }
}
