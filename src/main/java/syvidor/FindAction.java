/*
 * Runs the find dialog for a frame and acts on the choice. The options panel is kept in the
 * document's toolState, so its entries survive between calls. A frame whose type is not 1 only
 * attaches the chosen object. A type 1 frame holds a ViewPanel, which is centred on an object or a
 * star, or turned towards a constellation, an equatorial direction (J2000 or of the current date)
 * or an azimuth and altitude. With fix-when-found ticked, an object or star is tracked and a
 * direction resets the view.
 */
package syvidor;

public class FindAction extends Action
{
   @Override
   public final void perform(AppFrame frame)
   {
      // Shows the find dialog and locates the chosen object, star, constellation or direction.
      ViewPanel view;
      Context doc;

      String s = TextUtil2.stripTrailingDots(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", "Edit+Find+Text", new Object[0]));

      // Reuse the options panel between invocations.
      if ((doc = frame.document).toolState == null)
      {
         doc.toolState = new FindOptionsPanel(doc);
      }

      FindOptionsPanel panel = doc.toolState;
      // The enabled state depends on the frame, so it is refreshed on every call, even when the
      // panel is reused.
      panel.updateEnabledState(frame);

      OptionDialog dialog = new OptionDialog(frame, s, panel, "SyviDor-Help/Menus/Edit/Find.html");
      dialog.setVisible(true);

      if (!dialog.accepted)
      {
         // User cancelled the dialog box.
         return;
      }

      if (frame.frameType != 1)
      {
         // Other kinds of frame can only attach the chosen object.
         CelestialBody found;

         if ((found = panel.objectPanel.getObject()) != null)
         {
            frame.attach(found);
         }

         return;
      }

      // With assertions on, this checks again that only type 1 frames reach the cast below.
      if (!assertionsOff && frame.frameType != 1)
      {
         throw new AssertionError();
      }

      view = (ViewPanel) frame.content;

      if (panel.objectButton.isSelected())
      {
         CelestialBody object;

         // Locate the specified object in an object view.
         if ((object = panel.objectPanel.getObject()) != null)
         {
            view.centerOn((Body4) object);
            view.scheduleRepaint();

            if (panel.fixWhenFoundBox.isSelected())
            {
               TrackTarget tracking;

               (tracking = view.viewState.tracking).mode = 4;
               tracking.target = object.number;
               view.repaint();
               view.applyTracking();
            }
         }
      }
      else
      {
         if (panel.starButton.isSelected())
         {
            Star star;

            // Locate the specified star in an object view.
            if ((star = panel.starField.search()) != null)
            {
               view.centerOn(star);
               view.scheduleRepaint();

               if (panel.fixWhenFoundBox.isSelected())
               {
                  TrackTarget tracking;

                  (tracking = view.viewState.tracking).mode = 7;
                  tracking.target = star.getRank();
                  view.repaint();
                  view.applyTracking();
               }
            }
         }
         else
         {
            if (panel.constellationButton.isSelected())
            {
               // Locate the specified constellation.
               int cidx;
               String name;

               ItemComboPanel constellationPanel;
               BoundaryModel boundary;

               name = (constellationPanel = panel.constellationField).getSelectedName();
               cidx = -1;

               // A linear search for the constellation whose abbreviation, the name the combo lists,
               // equals the chosen name; a miss leaves cidx at -1.
               for (int j = ConstellationCatalog.instance.size(); --j >= 0;)
               {
                  if (ConstellationCatalog.instance.get(j).name.equals(name))
                  {
                     // The loop runs from the last entry down, so among duplicate names the
                     // highest index wins.
                     cidx = j;
                     break;
                  }
               }

               if (cidx >= 0)
               {
                  boundary = ConstellationCatalog.instance.get(cidx);
               }
               else
               {
                  boundary = null;
               }

               if (boundary == null)
               {
                  Dialogs.showError(constellationPanel, "?SearchErrorCA4", constellationPanel.getSelectedName());
                  boundary = null;
               }

               if (boundary != null)
               {
                  SphericalCoordinates projector;

                  // The boundary origin is turned into a Cartesian vector at radius 1e100, so only
                  // its direction matters. It is then transformed by the constellation table's
                  // rotation and after that by Frame3.STANDARD.
                  projector = new SphericalCoordinates(boundary.origin);
                  projector.r = 1.E100;

                  MutableVector3 elements = projector.toCartesian(new MutableVector3());
                  elements.transform(ConstellationTable.rotation);
                  elements.transform(Frame3.STANDARD);

                  view.lookAt(elements, true);

                  if (panel.fixWhenFoundBox.isSelected())
                  {
                     // In the direction branches, fix-when-found calls resetView instead of
                     // setting a tracking mode.
                     view.resetView();
                  }
               }
            }
            else if (panel.equatorialJ2000Button.isSelected())
            {
               // Locate the specified J2000 equatorial direction.
               MutableVector3 elements;

               (elements = new SphericalCoordinates(1.E100, panel.equatorialField.longitude.getValue(), panel.equatorialField.latitude.getValue()).toCartesian(new MutableVector3())).transform(Frame3.STANDARD);
               // The J2000 direction, also at radius 1e100, gets only the Frame3.STANDARD
               // transform, without the constellation rotation.
               view.lookAt(elements, true);
               view.scheduleRepaint();

               if (panel.fixWhenFoundBox.isSelected())
               {
                  view.resetView();
               }
            }
            else if (panel.equatorialNowButton.isSelected())
            {
               // Locate the specified equatorial direction of the current date.
               MutableVector3 elements = new SphericalCoordinates(1.E100, panel.equatorialNowField.longitude.getValue(), panel.equatorialNowField.latitude.getValue()).toCartesian(new MutableVector3());

               Document model;

               // Only in fast mode is the current-date direction corrected by the body at the
               // projection centre; otherwise it is used as entered.
               if ((model = view.model).isFastMode())
               {
                  Simulation bs = model.bodySystem;
                  CelestialBody centre;
                  Body body;

                  // Apply the transform of the body at the projection centre when it has one.
                  if ((centre = view.viewState.focusSpec.resolveObject(bs)) != null && centre.orbit != null && (body = bs.getFamilyById(centre.number)).parent.star != null)
                  {
                     // The assertion checks that the body's orbit epoch equals the simulation
                     // time, so the transform is taken at the current time.
                     if (!assertionsOff && body.star.orbit.getEpoch() != bs.time)
                     {
                        throw new AssertionError();
                     }

                     // The inverse of the body's computed transform is applied to the direction.
                     elements.transform(body.computeTransformTo(true, new ClipRegion()).invert());
                  }
               }

               view.lookAt(elements, true);
               view.scheduleRepaint();

               if (panel.fixWhenFoundBox.isSelected())
               {
                  view.resetView();
               }
            }
            else
            {
               if (panel.horizontalButton.isSelected())
               {
                  // Locate the specified azimuth and altitude.
                  double t;

                  Simulation bs;

                  // When the selection's location resolves to no body, nothing happens, because
                  // the horizontal direction needs that body's orbit.
                  bs = frame.document.project.bodySystem;
                  t = bs.time;

                  Location viewpoint;
                  CelestialBody body;

                  if ((body = (viewpoint = view.viewState.selectionSpec.location).findBody(bs)) != null)
                  {
                     // The azimuth is negated before conversion, while the altitude is used as
                     // entered.
                     MutableVector3 elements = new SphericalCoordinates(1.E100, -panel.horizontalField.longitude.getValue(), panel.horizontalField.latitude.getValue()).toCartesian(new MutableVector3());

                     if (!assertionsOff && body.orbit.getEpoch() != t)
                     {
                        throw new AssertionError();
                     }

                     // The direction is transformed by the orbit's matrix at the viewpoint; lookAt
                     // is then called with false, where the other direction branches pass true.
                     elements.transform(body.orbit.computeMatrixAt(viewpoint, new ClipRegion()));

                     view.lookAt(elements, false);
                     view.scheduleRepaint();

                     if (panel.fixWhenFoundBox.isSelected())
                     {
                        view.resetView();
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Set once from ApplicationBase's desired assertion status, so the checks here follow that
    * class rather than this one.
    */
   private static boolean assertionsOff;

   static
   {
      assertionsOff = !ApplicationBase.class.desiredAssertionStatus();
   };
}
