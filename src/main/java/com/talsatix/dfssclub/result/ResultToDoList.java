package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.TodoList;

import java.util.List;

public class ResultToDoList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        /**
         * This Items is non-static and nested in Data, apart from other Items types.
         */
        public class Items {
            private String msg;
            private List<TodoList> todoList;

            public String getMsg() {
                return msg;
            }

            public List<TodoList> getTodoList() {
                return todoList;
            }
        }
    }
}
