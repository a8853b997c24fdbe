package unnamed;

interface Loader {
}
