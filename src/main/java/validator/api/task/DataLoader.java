package validator.api.task;

public class DataLoader {

    /**
     * Starts a new thread for every task, so all hooks run off the main thread.
     */
    public static void run(DataTask task) {
        new Thread(() -> {
            task.action();
        }).start();
    }
}
