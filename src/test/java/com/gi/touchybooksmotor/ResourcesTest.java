/*
 * Checks through assertions how book resources are found and read. ResourceLocator resolves names
 * from per-type path prefixes and from asset, external-storage and expansion-file roots.
 * VersionChecker's book SDK version decides each CompatibilityCheck. SpriteLoader builds sprites
 * and measures images from the storage location set on AppController, and Timeline parses cue
 * files. The tests share instances obtained through getInstance(), so each test first sets the
 * state it relies on: locator() resets the prefixes, and setStorageLocation is called before each
 * read that needs a given location.
 */
package com.gi.touchybooksmotor;

import static org.junit.Assert.*;

import com.gi.touchybooksmotor.core.AppController;
import com.gi.touchybooksmotor.facade.FacadeTypes.ResourceType;
import com.gi.touchybooksmotor.facade.FacadeTypes.StorageLocation;
import com.gi.touchybooksmotor.nodes.cc2d.GISprite;
import com.gi.touchybooksmotor.resources.CompatibilityCheck;
import com.gi.touchybooksmotor.resources.ResourceLocator;
import com.gi.touchybooksmotor.resources.VersionChecker;
import com.gi.touchybooksmotor.sprites.SpriteLoader;
import com.gi.touchybooksmotor.timeline.Timeline;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class ResourcesTest extends EngineTest {

	/**
	 * Reconfigures the shared locator: images get the prefixes sounds/ and images/, and data gets
	 * data/. Sound gets none, which the assertion on a.mp3 relies on.
	 */
	private ResourceLocator locator() {
		ResourceLocator locator = ResourceLocator.getInstance();
		locator.setResourcePaths(Arrays.asList("sounds/", "images/"), ResourceType.TBMFacadeResourceTypeImage);
		locator.setResourcePaths(Arrays.asList("data/"), ResourceType.TBMFacadeResourceTypeData);
		return locator;
	}

	@Test
	public void pathsResolveThroughPrefixesAndFilters() throws Exception {
		ResourceLocator locator = locator();
		// With root book/ and filter images/, page.png is expected to resolve to root, then
		// prefix, then name: book/images/page.png.
		locator.setAssetRoot("book/", "images/");
		assertEquals("book/images/page.png", locator.resolveResource("page.png", ResourceType.TBMFacadeResourceTypeImage));
		assertEquals("book/data/timeline.srt", locator.resolveResource("timeline.srt", ResourceType.TBMFacadeResourceTypeData));
		// Nothing found: the configured location's plain path; a type without prefixes: the same.
		assertEquals("book/absent.png", locator.resolveResource("absent.png", ResourceType.TBMFacadeResourceTypeImage));
		assertEquals("book/a.mp3", locator.resolveResource("a.mp3", ResourceType.TBMFacadeResourceTypeSound));

		// Without the asset root, when the filter holds the prefix.
		locator.setResourcePaths(Arrays.asList("book/images/"), ResourceType.TBMFacadeResourceTypeImage);
		// The filter already holds book/images/, so the expected result carries no elsewhere/
		// root.
		locator.setAssetRoot("elsewhere/", "book/images/");
		assertEquals("book/images/page.png", locator.resolveResource("page.png", ResourceType.TBMFacadeResourceTypeImage));

		File stored = copyToStorage("book/images/page.png", "Books/images/page.png");
		locator = locator();
		locator.setExternalRoot("Books/", "");
		// The filter is empty, but the root Books/ plus the image prefix images/ still reaches the
		// stored copy.
		assertEquals(stored.getPath(), locator.resolveResourceInLocation("page.png", ResourceType.TBMFacadeResourceTypeImage, StorageLocation.In_external_storage));
		assertTrue(locator.fileExists(stored.getPath(), StorageLocation.In_external_storage));
		// A root with a prefix: the prefix once, under the root.
		locator.setExternalRoot("Books/", "images/");
		assertEquals(stored.getPath(), locator.resolveResourceInLocation("page.png", ResourceType.TBMFacadeResourceTypeImage, StorageLocation.In_external_storage));

		assertTrue(locator.fileExists("cover.png", StorageLocation.In_resources));
		assertFalse(locator.fileExists("uncovered.png", StorageLocation.In_resources));

		expansionFile("book/images/page.png");
		assertTrue(locator.fileExists("book/images/page.png", StorageLocation.In_expansion_files));
		assertFalse(locator.fileExists("book/images/absent.png", StorageLocation.In_expansion_files));

		// withExtension leaves a name that already has an extension alone, and replaceExtension
		// swaps only the last extension, so a.b.jpg keeps a.b.
		assertEquals("img/cover.png", locator.withExtension("img/cover", "png"));
		assertEquals("img/cover.jpg", locator.withExtension("img/cover.jpg", "png"));
		assertEquals("img/a.b.png", locator.replaceExtension("img/a.b.jpg", "png"));
		// After reset the defaults come back: an empty asset filter and the .TouchyBooks/ external
		// filter, the same folder the sprite test stores into.
		ResourceLocator.reset();
		assertEquals("", ResourceLocator.getInstance().getAssetFilter());
		assertEquals(".TouchyBooks/", ResourceLocator.getInstance().getExternalFilter());
	}

	@Test
	public void compatibilityFollowsTheBookSdkVersion() {
		// Each row's columns follow the order of values(), so reordering the enum means reordering
		// these columns.
		CompatibilityCheck[] checks = CompatibilityCheck.values();
		// InteractionBoxes1_0, AddActorsOrderedByName, ShowHighlight, DispatchTouchByActorName
		Object[][] expected = {
				{ "1.0", true, true, false, true },
				{ "1.2", false, false, false, false },
				{ "1.5", false, true, false, false },
				{ "1.8", false, true, true, false },
				{ "1.10", false, true, true, false } };
		for (Object[] row : expected) {
			VersionChecker.getInstance().setSdkVersion((String) row[0]);
			for (int i = 0; i < checks.length; i++) {
				// The message names the version and the check, so a failure shows which cell
				// differs. The 1.10 row expects the same as 1.8, which holds only if versions
				// compare by number; as text, 1.10 would sort below 1.5.
				assertEquals(row[0] + " " + checks[i], row[i + 1], ResourceLocator.getInstance().isCompatible(checks[i]));
			}
		}
	}

	@Test
	public void spritesComeFromTheFirstLocationThatHasThem() throws Exception {
		locator().setAssetRoot("book/", "");
		GISprite fromAssets = SpriteLoader.createSprite("page");
		// page comes from the assets at 40 by 30.
		assertEquals(40, fromAssets.getContentSize().width, 0);
		assertEquals(30, fromAssets.getContentSize().height, 0);

		copyToStorage("book/images/card_b.png", ".TouchyBooks/images/stored.png");
		// The stored copy is made from card_b, so a width of 22 shows that the external copy was
		// the one loaded.
		assertEquals(22, SpriteLoader.createSprite("stored").getContentSize().width, 0);

		expansionFile("book/images/card_a.png");
		assertEquals(20, SpriteLoader.loadExpansionTexture("book/images/card_a.png").getContentSize().width, 0);

		// A name found nowhere still yields a sprite, with no texture and zero size, rather than
		// null.
		GISprite missing = SpriteLoader.createSprite("nowhere");
		assertNull(missing.getTexture());
		assertEquals(0, missing.getContentSize().width, 0);

		assertEquals(30, SpriteLoader.getImageSize("book/images/page.png").height, 0);
		// Each of the following getImageSize calls reads from the location set just before it, so
		// the calls and the setStorageLocation steps must stay paired.
		AppController.getInstance().setStorageLocation(StorageLocation.In_external_storage);
		File stored = new File(android.os.Environment.getExternalStorageDirectory(), ".TouchyBooks/images/stored.png");
		assertEquals(22, SpriteLoader.getImageSize(stored.getPath()).width, 0);
		AppController.getInstance().setStorageLocation(StorageLocation.In_expansion_files);
		assertEquals(20, SpriteLoader.getImageSize("book/images/card_a.png").width, 0);
		AppController.getInstance().setStorageLocation(StorageLocation.In_resources);
		assertEquals(16, SpriteLoader.getImageSize("cover.png").width, 0);
	}

	@Test
	public void resourceNamesTakeHdOnTablets() {
		assertEquals("cover.png", SpriteLoader.resolveResourceName("cover.png"));
		RuntimeEnvironment.setQualifiers("xlarge");
		// The xlarge qualifier makes the device count as a tablet, and the suffix goes before the
		// first dot: cover.png becomes cover_hd.png and a.b.png becomes a_hd.b.
		assertEquals("cover_hd.png", SpriteLoader.resolveResourceName("cover.png"));
		assertEquals("a_hd.b", SpriteLoader.resolveResourceName("a.b.png"));
	}

	@Test
	public void timelineCuesFromEachLocation() throws Exception {
		List<Timeline.Cue> cues = new Timeline("book/data/timeline.srt").loadIndex();
		assertEquals(2, cues.size());
		// Times are in milliseconds: the first cue runs from 1500 to 3000, and the second starts
		// at 62004, that is 1 min 2.004 s. The second cue's two text lines are joined with a
		// newline.
		assertEquals(1500L, (long) cues.get(0).getStartTime());
		assertEquals(3000L, (long) cues.get(0).getEndTime());
		assertEquals("Once upon a time", cues.get(0).getText());
		assertEquals(62004L, (long) cues.get(1).getStartTime());
		assertEquals("there was a book\nwith two lines", cues.get(1).getText());

		File stored = copyToStorage("book/data/timeline.srt", "Books/timeline.srt");
		AppController.getInstance().setStorageLocation(StorageLocation.In_external_storage);
		assertEquals(2, new Timeline(stored.getPath()).loadIndex().size());
		assertNotNull(Timeline.openStream(stored.getPath()));

		expansionFile("book/data/timeline.srt", "book/images/page.png");
		AppController.getInstance().setStorageLocation(StorageLocation.In_expansion_files);
		assertEquals("there was a book\nwith two lines", new Timeline("book/data/timeline.srt").loadIndex().get(1).getText());

		// Parsing an image as a timeline must end in NumberFormatException; any other exception
		// fails the test.
		try {
			new Timeline("book/images/page.png").loadIndex();
			fail("a file that is not a timeline must not load");
		} catch (NumberFormatException expected) {
		}
	}
}
