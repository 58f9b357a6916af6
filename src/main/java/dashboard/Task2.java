package dashboard;

/**
 * Its run() is empty, so the thread ends as soon as it starts.
 */
class Task2 extends Thread {//second processing
    public void run() {}
}
