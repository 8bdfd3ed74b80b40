/*
 * A thread bound to a PhoneSearch whose run body is empty.
 */
package app.scm.main.phone;

class SearchThread extends Thread {
    final PhoneSearch search;

    SearchThread(PhoneSearch search) {
        this.search = search;
    }

    @Override
    public void run() {
    }
}
