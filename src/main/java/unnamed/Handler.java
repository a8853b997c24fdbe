package unnamed;

interface Handler {
    void o(boolean flag);
}
