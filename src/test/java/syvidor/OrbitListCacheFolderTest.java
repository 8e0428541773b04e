package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OrbitListCacheFolderTest {

    @TempDir
    Path home;

    @Test
    void writeFileCreatesTheMissingCacheFolder() throws Exception {
        File file = new File(home.toFile(), "Imports/Asteroids.dat");
        new OrbitList(Asteroid.class).writeFile(file);
        assertTrue(file.isFile());

        OrbitList read = new OrbitList(Asteroid.class);
        read.readFile(file);
        assertEquals(0, read.orbits.size());
    }
}
