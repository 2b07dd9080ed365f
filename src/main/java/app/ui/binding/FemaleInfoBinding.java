/*
 * Turns an inflated activity_signup_female_info view tree into typed, final fields. inflate builds
 * the tree, attaches it only on request and hands the root to bind; bind alone serves a tree that
 * already exists. bind looks up ten ids in turn, casts each view to its field's type and passes
 * them all to the private constructor; the first missing id throws a NullPointerException naming
 * that resource. The binding keeps no other state, so a new one is needed whenever the view tree
 * is inflated again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.ui.GradeImageView;

/**
 * Binding for activity_signup_female_info: profile photo, voice greeting controls and the submit
 * button. voiceLayout holds fragment_container, where the activity adds the recording fragment;
 * that id is looked up by the fragment transaction, not here.
 */
public final class FemaleInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot. Its LinearLayout type must match the layout's root element, because bind
   * casts the root to it and any other root class throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button deleteVoiceButton;

  @NonNull
  public final Button govNoticeButton;

  @NonNull
  public final Button govNoticeProfileButton;

  @NonNull
  public final Button playVoiceButton;

  /**
   * The only field of a custom view class; bind casts the view at profile_image_view to
   * GradeImageView, so the layout must use that class or a subclass at that id.
   */
  @NonNull
  public final GradeImageView profileImageView;

  @NonNull
  public final TextView recordHintView;

  @NonNull
  public final TextView recordPromptView;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final FrameLayout voiceLayout;

  @NonNull
  public final Button voiceRecordButton;

  /**
   * Six Button arguments sit side by side, so they must keep the order used in bind; a swap would
   * compile and wire a tap to the wrong action, for example delete instead of play.
   */
  private FemaleInfoBinding(@NonNull LinearLayout rootView, @NonNull Button deleteVoiceButton,
      @NonNull Button govNoticeButton, @NonNull Button govNoticeProfileButton,
      @NonNull Button playVoiceButton, @NonNull GradeImageView profileImageView,
      @NonNull TextView recordHintView, @NonNull TextView recordPromptView,
      @NonNull Button submitButton, @NonNull FrameLayout voiceLayout,
      @NonNull Button voiceRecordButton) {
    this.rootView = rootView;
    this.deleteVoiceButton = deleteVoiceButton;
    this.govNoticeButton = govNoticeButton;
    this.govNoticeProfileButton = govNoticeProfileButton;
    this.playVoiceButton = playVoiceButton;
    this.profileImageView = profileImageView;
    this.recordHintView = recordHintView;
    this.recordPromptView = recordPromptView;
    this.submitButton = submitButton;
    this.voiceLayout = voiceLayout;
    this.voiceRecordButton = voiceRecordButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FemaleInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the layout_
    // attributes on the root element are dropped; callers that need them use the three-argument
    // form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FemaleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root. It is attached below only on request, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_signup_female_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FemaleInfoBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the failure path can still read it; each step sets it
    // before its lookup, so after a break it holds the id of the missing view.
    int id;
    // Lookups run in field order; the first missing view stops binding and is reported below.
    missingId: {
      id = R.id.delete_voice_button;
      Button deleteVoiceButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (deleteVoiceButton == null) {
        break missingId;
      }

      id = R.id.gov_notice_button;
      Button govNoticeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (govNoticeButton == null) {
        break missingId;
      }

      id = R.id.gov_notice_profile_button;
      Button govNoticeProfileButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (govNoticeProfileButton == null) {
        break missingId;
      }

      id = R.id.play_voice_button;
      Button playVoiceButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (playVoiceButton == null) {
        break missingId;
      }

      id = R.id.profile_image_view;
      // The cast runs before the null check: a null result passes through to the check, but a view
      // of another class at this id throws ClassCastException here.
      GradeImageView profileImageView =
          (GradeImageView) ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.record_hint_view;
      TextView recordHintView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recordHintView == null) {
        break missingId;
      }

      id = R.id.record_prompt_view;
      TextView recordPromptView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recordPromptView == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.voice_layout;
      FrameLayout voiceLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }

      id = R.id.voice_record_button;
      Button voiceRecordButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (voiceRecordButton == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; the root cast is the last check and fails
      // if the layout root is not a LinearLayout.
      return new FemaleInfoBinding((LinearLayout) rootView, deleteVoiceButton, govNoticeButton,
          govNoticeProfileButton, playVoiceButton, profileImageView, recordHintView,
          recordPromptView, submitButton, voiceLayout, voiceRecordButton);
    }
    // For example, if gov_notice_button is absent, id still holds R.id.gov_notice_button, so the
    // message ends in the full name package:id/gov_notice_button and the later eight lookups never
    // run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
